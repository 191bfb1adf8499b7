package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named container holding foods and recipes in the order they were added.
 */
public class Cookbook  implements Serializable{

   String cbkName;
   List recList = new ArrayList();
   List foodList = new ArrayList();

      // constructor... name the cookbook
   public Cookbook(String Name) {
      cbkName = Name;
   }
   // Food methods
   //add a foodObject to this Cookbook
   public void addFood(FoodObject fd) {
      foodList.add(fd);
   }

   //get number of foodObjects
   public int getNumOfFoods()
   {
      return foodList.size();
   }

   //get foodObject from list
   public FoodObject getfood(int i) {
       // The index is taken from insertion order. An out-of-range index throws
       // IndexOutOfBoundsException.
       return (FoodObject)foodList.get(i);
   }

   public Iterator getFoodList() {
      return foodList.iterator();
   }

   //Recipe methods
   //add a recipeObject to this Cookbook
   public void addRecipe(RecipeObject rec) {
      // Duplicates are not checked, so the same recipe can be added more than once.
      recList.add(rec);
   }

   //get number of recipes
   public int getNumOfRecipes()
   {
      return recList.size();
   }

   //get recipe from list
   public RecipeObject getRecipe(int i) {
       return (RecipeObject)recList.get(i);
   }

   //get iterator for the list
  public Iterator getRecipeList() {
      return recList.iterator();
   }


}
