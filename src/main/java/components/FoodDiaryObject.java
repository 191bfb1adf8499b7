/*
 * Holds one diary entry: its date, meal time, description, amount and unit, calories and several
 * nutrient amounts, plus source keys and a line number that only pass through getters and setters.
 * Entries sort by date, then by the position of their meal time in a fixed meal list, then by
 * description, trimmed and ignoring case. Equality and hashing use the date, meal time and
 * description, trimmed and ignoring case, and skip the amounts and nutrients.
 */
package components;

import java.io.Serializable;
import java.util.Date;

public class FoodDiaryObject implements Serializable, Comparable {
    /**
     * Defaults to the moment the object is created.
     */
    private Date menuDate = new Date();
    private String descr = "", units = "", uom = "", mealTime = "", source = "";
    private int    calories = 0;
    private double tFatG = 0.0, sFatG = 0.0, cholmg = 0.0, sodimg = 0.0, carbg = 0.0;
    private double fiberg = 0.0, potmg = 0.0, protg = 0.0;
    private String srcDB, srcKey1, srcKey2;
    private int lineNum = 0;
    
    /**
     * Only the source fields are set here; every other field gets its default at its declaration,
     * so a new object has no null strings.
     */
    public FoodDiaryObject() {
        srcDB = "";
        srcKey1 = "";
        srcKey2 = "";
    }
    
    public Date getMenuDate()          { return (menuDate);  }
    
    public void setMenuDate(Date md)   { menuDate = md;      }
    
    public String getDescr()           { return descr;       }
    
    public void setDescr(String id)    { descr = id;         }
    
    public String getUnits()           { return units;       }
    
    public void setUnits(String u)     { units = u;          }
    
    public String getUom()             { return uom;         }
    
    public void setUom(String u)       { uom = u;            }
    
    public String getMealTime()        { return mealTime;    }
    
    public void setMealTime(String mt) { mealTime = mt;      }
    
    public String getDiarySource()     { return source;      }
    
    public void setDiarySource(String ds) { source = ds;     }
    
    public int getCalories()           { return calories;    }
    
    public void setCalories(int cal)   { calories = cal;     }
    
    public double getTFatG()           { return tFatG;       }
    
    public void setTFatG(double tfat)  { tFatG = tfat;       }
    
    public double getSFatG()           { return sFatG;       }
    
    public void setSFatG(double sfat)  { sFatG = sfat;       }
    
    public double getCholmg()          { return cholmg;       }
    
    public void setCholmg(double chol)  { cholmg = chol;      }
    
    public double getSodimg()          { return sodimg;       }
    
    public void setSodimg(double sodi)  { sodimg = sodi;      }
    
    public double getCarbg()           { return carbg;       }
    
    public void setCarbg(double carb)  { carbg = carb;       }
    
    public double getFiberg()           { return fiberg;       }
    
    public void setFiberg(double fiber)  { fiberg = fiber;      }
    
    public double getPotmg()           { return potmg;       }
    
    public void setPotmg(double pot)  { potmg = pot;      }
    
    public double getProtg()           { return protg;       }
    
    public void setProtg(double prot)  { protg = prot;      }
    
    public String getSrcDB()           { return srcDB;       }
    
    public void setSrcDB(String db)    { srcDB = db;         }
    
    public String getSrcKey1()         { return srcKey1;     }
    
    public void setSrcKey1(String ky)  { srcKey1 = ky;       }

    public String getSrcKey2()         { return srcKey2;     }
    
    public void setSrcKey2(String ky)  { srcKey2 = ky;       }
    
    public int getLineNum()            { return lineNum;     }
    
    public void setLineNum(int ln)          { lineNum = ln;       }
    
    /**
     * Throws ClassCastException for other types, and NullPointerException when either side's meal
     * time or description has been set to null. Example: on the same date, Lunch against Dinner
     * compares 'C' with 'E' and gives a negative result. Unknown meal times share 'A' with
     * Breakfast, so a "Snack" and a "Breakfast" entry with the same date and description compare
     * as 0 although equals says they differ.
     */
    public int compareTo(Object dmObj) {
        FoodDiaryObject other = (FoodDiaryObject) dmObj;
        char  otherMealOrder = getMealOrder(other.mealTime);
        char  thisMealOrder = getMealOrder(this.mealTime);
        int n = menuDate.compareTo(other.menuDate);
        
        if(n != 0) {
            return n;
        }
        
        // Comparing one-character strings gives the same sign as comparing the chars directly.
        n = String.valueOf(thisMealOrder).compareTo(String.valueOf(otherMealOrder));
        
        if(n != 0) {
            return n;
        }
        
        return(descr.trim().toUpperCase().compareTo(other.descr.trim().toUpperCase()));
    }
    
    // Sort key for the meal time: 'A' for Breakfast upwards; unknown meal times sort as 'A'
    private char getMealOrder(String mt) {
        char mv = 'A';
        String mtime = mt.trim();
        String[] mealList = {"Breakfast", "After Breakfast", "Lunch", "After Lunch", "Dinner", "After Dinner"};
        
        // The input is trimmed and matched ignoring case, so " lunch " maps to 'C'.
        for(int i = 0; i < mealList.length; i++) {
            if (mealList[i].equalsIgnoreCase(mtime))
                mv = (char)(65 + i);
        }
        
        return(mv);
    }

    /**
     * Dates must match to the millisecond, since Date.equals compares times, so two entries on the
     * same day at different times are not equal.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        
        if(obj != null && obj instanceof FoodDiaryObject) {
            FoodDiaryObject other = (FoodDiaryObject)obj;
            if(menuDate.equals(other.menuDate) && mealTime.trim().equalsIgnoreCase(other.mealTime.trim()) &&
               descr.trim().equalsIgnoreCase(other.descr.trim())) 
                result = true;
        }
        
        return result;
    }
    
    public int hashCode() {
        // Leaves out the date but uses the same trimmed, case-folded fields that equals checks, so
        // equal entries get equal hashes while entries from different days can collide.
        return mealTime.trim().toUpperCase().hashCode() ^ descr.trim().toUpperCase().hashCode();
    }

    public String toString() {
        // Fields are joined as stored, untrimmed, with single spaces between them.
        return mealTime + " " + descr + " " + units + " " + uom;
    }
}
