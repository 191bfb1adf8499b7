package components;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a recipe document into a folder: an HTML file named after the recipe with the ".htm"
 * extension, holding the name, servings, ingredient lines and instructions, so that it can be
 * opened and edited in a word processor.
 */
public class RecipeExport
{
    private String recFileName;

    /**
     * The file is written as soon as the object is built. A write failure is only printed, so
     * getRecFileName still returns the name even when no file exists.
     */
    public RecipeExport(String desc, String servCnt, List ingreds, String instructions,
    		String dirPath)
    {
        // Characters that a file name cannot hold are left out, so "Mom's 1/2 Pie" is written as
        // "Moms 12 Pie.htm".
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < desc.trim().length(); i++)
        {
            char c = desc.trim().charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_')
                name.append(c);
        }
        // If no character of desc is kept, the name is just ".htm". Two descriptions that differ
        // only in dropped characters share a file name.
        recFileName = name + ".htm";
        StringBuffer ingLst = new StringBuffer();
        Iterator it = ingreds.iterator();
        while (it.hasNext())
        {
            CompItem item = (CompItem) it.next();
            ingLst.append("<tr><td width=\"20%\">" + item.getUnits() + " " + item.getUom()
                    + "</td><td>" + item.getDescr() + "</td></tr>\n");
        }
        // Line breaks in the instructions become <br> so that the paragraph keeps its lines when
        // opened.
        String recDoc = "<html><head><title>" + desc + "</title></head><body>\n<h2>" + desc
                + "</h2>\n<p>SERVINGS: " + servCnt + "</p>\n<table border=\"0\">\n" + ingLst
                + "</table>\n<p>" + instructions.replace("\n", "<br>\n") + "</p>\n</body></html>\n";
        try
        {
            // FileWriter replaces any file of the same name in dirPath.
            FileWriter out = new FileWriter(dirPath + "/" + recFileName);
            out.write(recDoc);
            out.close();
        }
        catch (IOException ioe)
        {
            System.out.println("ERROR writing recipe document " + recFileName + ": " + ioe.getMessage());
        }
    }

    public String getRecFileName()
    {
        return recFileName;
    }
}
