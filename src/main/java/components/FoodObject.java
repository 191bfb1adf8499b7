/*
 * Holds one food item as a plain Serializable bean: description, serving size and unit, four
 * classifying strings, a whole-number calorie count and eleven nutrient amounts as doubles. It
 * also keeps three extra strings for an adjusted serving size, a user edit and a selection option.
 * Every string starts empty and every number at zero, and each setter stores its argument as
 * given, with no checks, so a null passed in stays null. toString shows the description, serving
 * size, unit and food group.
 */
package components;

import java.io.Serializable;

// Class FoodObject - Holds the values of a food item

    public class FoodObject implements Serializable {
        // Fields common to all Food Objects
        private String descr = "", servSize = "", uom = "";
        /**
         * Status, type, meal type and food group are free text; no method here checks their
         * values.
         */
        private String status = "", type = "", mealType = "", foodGroup = "";
        private int    calories = 0;
        private double tFatG = 0.0, sFatG = 0.0, trFatG = 0.0, cholMg = 0.0, sodiMg = 0.0, carbG = 0.0;
        private double fiberG = 0.0, sugarG = 0.0, potMg = 0.0, protG = 0.0, alchlG = 0.0;
        // Fields specific to the application
        private String adjServSz = "";
        /**
         * userEdit and selectOpt, like adjServSz, are only stored and returned here.
         */
        private String userEdit = "";
        private String selectOpt = "";
        
        // Set/Get methods
        public String getDescr() { return descr; }
        
        public void setDescr(String desc) {
            descr = desc;
        }
        
        public String getServSize() {
            return servSize;
        }
        
        public void setServSize(String ss) {
            servSize = ss;
        }
        
        public String getUom() {
            return uom;
        }
        
        public void setUom(String um) {
            uom = um;
        }
        
        public String getStatus() {
            return status;
        }
        
        public void setStatus(String stat) {
            status = stat;
        }
        
        public String getType() {
            return type;
        }
        
        public void setType(String ty) {
            type = ty;
        }
        
        public String getMealType() {
            return mealType;
        }
        
        public void setMealType(String mtype) {
            mealType = mtype;
        }
        
        /**
         * The getter and setter for foodGroup use the spelling fdGroup with a lowercase f, and
         * callers have to use that spelling.
         */
        public String getfdGroup() {
            return foodGroup;
        }
        
        public void setfdGroup(String fg) {
            foodGroup = fg;
        }
        
        public int getCalories() {
            return calories;
        }
        
        /**
         * Calories are whole numbers, unlike the nutrient amounts that follow.
         */
        public void setCalories(int cal) {
            calories = cal;
        }
        
        public double getTFatG() {
            return tFatG;
        }
        
        public void setTFatG(double tfat) {
            tFatG = tfat;
        }
        
        public double getSFatG() {
            return sFatG;
        }
        
        public void setSFatG(double sfat) {
            sFatG = sfat;
        }
        
        public double getTrFatG() {
            return trFatG;
        }
        
        public void setTrFatG(double trfat) {
            trFatG = trfat;
        }
        
        public double getCholMg() {
            return cholMg;
        }
        
        public void setCholMg(double chol) {
            cholMg = chol;
        }
        
        public double getSodiMg() {
            return sodiMg;
        }
        
        public void setSodiMg(double sodi) {
            sodiMg = sodi;
        }
        
        public double getCarbG() {
            return carbG;
        }
        
        public void setCarbG(double carb) {
            carbG = carb;
        }
        
        public double getFiberG() {
            return fiberG;
        }
        
        public void setFiberG(double fiber) {
            fiberG = fiber;
        }
        
        public double getSugarG() {
            return sugarG;
        }
        
        public void setSugarG(double sugar) {
            sugarG = sugar;
        }
        
        public double getPotMg() {
            return potMg;
        }
        
        public void setPotMg(double pot) {
            potMg = pot;
        }
        
        public double getProtG() {
            return protG;
        }
        
        public void setProtG(double prot) {
            protG = prot;
        }
        
        public double getAlchlG() {
            return alchlG;
        }
        
        public void setAlchlG(double alchl) {
            alchlG = alchl;
        }
        
        // The fields specific to the app
        public String getAdjServSz() {
            return adjServSz;
        }
        
        public void setAdjServSz(String adjss) {
            adjServSz = adjss;
        }
        
        public String getUserEdit() { return userEdit; }
        
        public void setUserEdit(String uedt) {
            userEdit = uedt;
        }
        
        public String getSelectOpt() { return selectOpt; }
        
        public void setSelectOpt(String sel) {
            selectOpt = sel;
        }
        
        // Method to override to string.
        public String toString() {
            // Example: descr "Apple", servSize "1", uom "each" and foodGroup "Fruit" give "Apple
            // ** 1 ** each **FOODGRP: (Fruit)"; a field set to null prints as "null".
            return descr + " ** " + servSize + " ** " + uom + " **FOODGRP: (" + foodGroup + ")" ;
        }
        
    }
