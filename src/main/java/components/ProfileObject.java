/*
 * Holds one person's profile: name, age, sex, weight, height in feet and inches, activity level,
 * goal weight, a calorie figure with two flags, nutrient amounts, and an ordered list of DiaryItem
 * entries. It is Serializable, so the fields and the diary list are written together when the
 * object is serialized. Most members are plain accessors; calcBMI derives a body mass index from
 * the imperial height and weight fields.
 */
package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileObject implements Serializable{
	/**
	 * A fixed value, so serialized profiles still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 7526472295622776147L;
	private String Name = ""; 
	private int Age = 0;
  	private int Weight = 0;
  	private int Height_ft = 0;
  	private int	Height_in = 0;
  	private String Sex = "";
  	/**
  	 * New profiles start as "Sedentary", and the other fields start empty, zero or false.
  	 */
  	private String ActLevel = "Sedentary";
  	private int goalWght = 0;
 	private boolean useGWght = false;
	private boolean calorieSrc = false;
	private int calories = 0;
	private double tFatG = 0;
	private double sFatG = 0;
	private double trFatG = 0;
	private double cholMg = 0;
	private double sodiMg = 0;
	private double carbG = 0;
	private double fiberG = 0;
	private double sugarG = 0;
	private double potMg = 0;
	private double protG = 0;
	private double alchlG = 0;

	/**
	 * Kept in insertion order; every diary method below works on this one list.
	 */
	private List<DiaryItem> diaryList; 
  	
	public ProfileObject()
  	{
		diaryList = new ArrayList<DiaryItem>();  	
  	}
 

	public String getName()
	{return Name;}

	public void setName(String name)
	{Name = name;}

  	public int getAge()
  	{return Age;}

  	public void setAge(int age)
  	{Age = age;}
  
  	public String getSex()
  	{return Sex;}

  	public void setSex(String sx)
  	{Sex = sx;}
  
  	public int getWeight()
  	{return Weight;}

	public void setWeight(int wght)
  	{Weight = wght;}
  	
	public int getHeight_ft()
  	{return Height_ft;}

  	public void setHeight_ft(int ft)
  	{Height_ft = ft;}
  
  	public int getHeight_in()
  	{return Height_in;}

  	public void setHeight_in(int in)
  	{Height_in = in;}

  	public String getActLevel()
  	{return ActLevel;}
  	
  	public void setActLevel(String act)
  	{ActLevel = act;}
  	
  	public int getGoalWght()
  	{return goalWght;}
  	
  	public void setGoalWght(int gw)
  	{goalWght = gw;}
  	
  	public boolean getUseGWght()
  	{return useGWght;}
  	
  	public void setUseGWght(boolean ugw)
  	{useGWght = ugw;}

  	public boolean getcalorieSrc()
  	{return calorieSrc;}
  	
  	public void setcalorieSrc(boolean ucs)
  	{calorieSrc = ucs;}  	
  	  	  	  	
  	public int getCalories()
  	{return calories;}
  	
  	public void setCalories(int cal)
  	{calories = cal;}  	

  	public double getTFatG(){
  		return tFatG;}
  	
  	public void setTFatG(double tfat)
  	{tFatG = tfat;} 
  	
  	public double getSFatG(){
  		return sFatG;}
  	
  	public void setSFatG(double sfat)
  	{sFatG = sfat;}
  	
  	public double getTrFatG(){
  		return trFatG;}
  	
  	public void setTrFatG(double trfat)
  	{trFatG = trfat;} 
  	  	  	
  	public double getCholMg(){
  		return cholMg;}
  	
  	public void setCholMg(double chol)
  	{cholMg = chol;} 
  	
  	public double getSodiMg(){
  		return sodiMg;}
  	
  	public void setSodiMg(double sodi)
  	{sodiMg = sodi;}
  	
  	public double getCarbG(){
  		return carbG;}
  	
  	public void setCarbG(double carb)
  	{carbG = carb;}
  	
  	public double getFiberG(){
  		return fiberG;}
  	
  	public void setFiberG(double fiber)
  	{fiberG = fiber;}
  	
  	public double getSugarG(){
  		return sugarG;}
  	
  	public void setSugarG(double sugar)
  	{sugarG = sugar;}
  	
  	public double getPotMg(){
  		return potMg;}
  	
  	public void setPotMg(double pot)
  	{potMg = pot;} 
  	
  	public double getProtG(){
  		return protG;}
  	
  	public void setProtG(double prot)
  	{protG = prot;} 
  	
  	public double getAlchlG(){
  		return alchlG;}
  	
  	public void setAlchlG(double alchl)
  	{alchlG = alchl;} 

  	/**
  	 * Any of the listed exceptions from add is printed to standard output and the item is left
  	 * out, so no exception reaches the caller.
  	 */
  	public void addDiary(DiaryItem fd)
  	{		
  		try {
  			 diaryList.add(fd);
  			} 
  		catch( UnsupportedOperationException uoe )
  			{System.out.println("unsupported Operation Exception " + uoe.getMessage());}
  		catch(ClassCastException cce)
  			{System.out.println("Class Cast Exception " + cce.getMessage());}
  		catch(NullPointerException npe)
  			{System.out.println("Null Pointer Exception " + npe.getMessage());}
  		catch(IllegalArgumentException iae)
  			{System.out.println("Illegal Argument Exception " + iae.getMessage());}
  	}
  	
  	/**
  	 * Removes the first entry equal to fd according to equals; if no entry matches, the list is
  	 * unchanged.
  	 */
  	public void delDiary(DiaryItem fd)
	{diaryList.remove(fd);}

  	public int getNumOfDiaries()
  	{return diaryList.size();}

  	/**
  	 * The index runs from 0 to getNumOfDiaries() - 1; any other index makes the ArrayList throw
  	 * IndexOutOfBoundsException.
  	 */
  	public DiaryItem getDiary(int i)
  	{return diaryList.get(i);}
  	
  	/**
  	 * Returns 0 instead of an index when feet are below 1, inches are negative or weight is below
  	 * 1. Example: 5 ft 10 in and 160 lb give 70 / 39.37 = 1.778 m and 160 / 2.2 = 72.73 kg, so
  	 * 72.73 / 3.161 = 23.0, returned as 23.
  	 */
  	public int calcBMI()
    {
    double hft = 0;
    double hin = 0;
    double hghtmt = 0;
    double hwght = 0;
    double kgwt = 0;
    double bmi = 0;
    
    try {
    	hft = this.Height_ft;
		}catch (NumberFormatException ex){}
    	if (hft<1){
    		return 0;}
    
    try {
    	hin = this.Height_in;
		}catch (NumberFormatException ex){}
    	if (hin<0){
    		return 0;}    
    
    try {
    	hwght = this.Weight;
		}catch (NumberFormatException ex){}
    	if (hwght<1){
    		return 0;}
			    	
    	try {
    		hghtmt = ((hft*12)+hin)/39.37;    // height in meters
    		kgwt = hwght/2.2; 			// weight in kg

    		bmi = kgwt / Math.pow(hghtmt,2);			// Body Mass Index
    		// Math.round rounds halves up, so 24.5 becomes 25.
    		return (int)Math.round(bmi);
    		}
    		catch (NumberFormatException ex){}
    		return 0;
    }
    
    public Iterator getDiaryList()
  	{return diaryList.iterator();}

    /**
     * Returns the live list, so changes made through it show in this profile.
     */
    public List getDiaries()
  	{return diaryList;}
      
  	public String toString() {
  		return "Name: " + Name +" AGE: " + Age + " WEIGHT: " + Weight 
  			+ " SEX: " + Sex;
  	}
}
