/*
 * Holds one meal plan as a Serializable object that is read back from the meal database, with text
 * fields and an ordered list of CompItem detail lines that callers walk through getDetailList or
 * getDetail.
 */
package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A meal plan with its description, status, rating, type, note
 * and list of detail items.
 */

public class MealObject implements Serializable
 { private String descr;
   private String status;
   /**
    * note is not set in the constructor, so it stays null until setNote is called.
    */
   private String note;
   private String rating;
   private String type;
   private List<CompItem> detail;

   public MealObject()
    { descr = "";
      status = "";
      type = "";
      rating = "";
      detail = new ArrayList<CompItem>();
    }

   public String getDescr()
    { return descr;
    }
   public void setDescr(String desc)
    { descr = desc;
    }

   public String getStatus()
    { return status;
    }
   public void setStatus(String stat)
    { status = stat;
    }

   public String getRating()
    { return rating;
    }
   public void setRating(String mr)
    { rating = mr;
    }

   public String getType()
    { return type;
    }
   public void setType(String mt)
    { type = mt;
    }

   public String getNote()
    { return note;
    }
   public void setNote(String nt)
    { note = nt;
    }
/**
 * methods for manipulating the detail list
 */
   public void addDetail(CompItem md)
    { detail.add(md);
    }

   public void delDetail(CompItem md)
    { detail.remove(md);
    }

   public int getDetailCnt()
    { return detail.size();
    }

   public CompItem getDetailItem(int i)
    { return detail.get(i);
    }

   /**
    * The iterator and getDetail both work on the internal list itself, so changes made through
    * them alter this meal.
    */
   public Iterator getDetailList()
    { return detail.iterator();
    }

   public List getDetail()
    { return detail;
    }

   public String toString()
    { return descr;
    }
 }
