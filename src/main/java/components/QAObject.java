/*
 * Holds one help entry with its category, question and answer. Ordering, equality and hashing all
 * use only the question, trimmed and compared without regard to case.
 */
package components;

public class QAObject implements Comparable {
  private String category;
  private String question;
  private String answer;

  public QAObject() {
    category = "";
    question = "";
    answer = "";
  }

  public QAObject(String c, String q, String a) {
    category = c;
    question = q;
    answer = a;
  }
    
  public String toString() {
    return question;
  }

  public String getAnswer() {
    return answer;
  }  

  public String getQA()
  { return "QUESTION: " + question + "\n\nANSWER: " + answer; }

  public String getCategory()
  { return category; }

  /**
   * Casts without checking, so comparing with a non-QAObject throws ClassCastException; for
   * example, " apple" sorts before "Banana".
   */
  public int compareTo(Object QA) {
    QAObject other = (QAObject)QA;
	return question.trim().toUpperCase().compareTo(other.question.trim().toUpperCase());
  }

  public boolean equals(Object obj) {
    boolean result = false;
    if (obj != null && obj instanceof QAObject) {
	QAObject obj2 = (QAObject)obj;
      if (question.trim().equalsIgnoreCase(obj2.question.trim())) result = true; 
    }
    return result;
  }

  /**
   * Uses the same trimmed, upper-cased question as compareTo, so entries that are equal get the
   * same hash.
   */
  public int hashCode() {
    return question.trim().toUpperCase().hashCode();
  }
  
}
