package models;

/**
 * The meal plan composition table: the same three columns (description, Units, UOM) over a list
 * of CompItem as the recipe ingredient table.
 */
public class MealCompModel extends RecIngredModel {
}
