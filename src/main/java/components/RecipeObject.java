package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A recipe with its description, cookbook, rating, serving count, instructions
 * and list of ingredients. Stored by RecipeDBFile and inside a Cookbook, so
 * its fields hold only java.lang and java.util types (and CompItem).
 */

public class RecipeObject implements Serializable
 { private static final long serialVersionUID = 5261740319854276301L;
   private String descr;
   private String cookbook;
   private String rating;
   private int servCnt;
   private String instruct;
   private List<CompItem> ingreds;

   /**
    * A new recipe is rated "Good", has 0 servings, empty instructions and no ingredients.
    */
   public RecipeObject(String cbk, String desc)
    { cookbook = cbk;
      descr = desc;
      rating = "Good";
      servCnt = 0;
      instruct = "";
      ingreds = new ArrayList<CompItem>();
    }

   public String getDescr()
    { return descr;
    }

   public String getCookbook()
    { return cookbook;
    }
   public void setCookbook(String cbk)
    { cookbook = cbk;
    }

   public String getRating()
    { return rating;
    }
   public void setRating(String rt)
    { rating = rt;
    }

   public int getServCnt()
    { return servCnt;
    }
   public void setServCnt(int sc)
    { servCnt = sc;
    }

   public String getInstruct()
    { return instruct;
    }
   public void setInstruct(String ins)
    { instruct = ins;
    }
/**
 * methods for manipulating the ingredient list
 */
   public void addIngredient(CompItem rd)
    { ingreds.add(rd);
    }

   /**
    * List.remove drops only the first ingredient equal to rd; if none matches, nothing changes.
    */
   public void delIngred(CompItem rd)
    { ingreds.remove(rd);
    }

   /**
    * This iterates over the live list: removing through it changes the recipe. Adding to the
    * recipe while iterating makes the next step throw ConcurrentModificationException.
    */
   public Iterator getIngreds()
    { return ingreds.iterator();
    }

   /**
    * The list itself, not a copy: RecipePanel sorts it in place.
    */
   public List getDetail()
    { return ingreds;
    }

   /**
    * Only the description is returned, so recipes of the same name from different cookbooks read
    * alike.
    */
   public String toString()
    { return descr;
    }
 }
