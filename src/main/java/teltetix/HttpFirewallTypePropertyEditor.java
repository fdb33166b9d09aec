/*
 * Maps the integer firewall-type property to the named tags fwNone through fwSOCKS5 for a bean
 * editor. Tags and values are paired by array index, and getAsText and setAsText translate in
 * opposite directions through the same two arrays.
 */
package teltetix;

import java.beans.PropertyEditorSupport;

public class HttpFirewallTypePropertyEditor extends PropertyEditorSupport {

   // the array of tags and values
   private static String[] tags = {
      "fwNone", 
      "fwTunnel", 
      "fwSOCKS4", 
      "fwSOCKS5", 
   };
   private static int[] values = {
      0, 
      1, 
      2, 
      3, 
   };

   // returns the array of tags
   public String[] getTags() { return tags; }

   // this is needed for gen'ing code
   public String getJavaInitializationString() { return getValue().toString(); }

   // set/get the tag
   public String getAsText() {
      // Assumes the value is a non-null Integer. An unlisted number, such as 7, finds no match and
      // yields an empty string.
      int x = ((Integer)getValue()).intValue();
      for(int i = 0; i < values.length; i++) {
         if (x == values[i]) {
            return tags[i];
         }
      }
      return "";

   }

   public void setAsText(String tag) throws IllegalArgumentException {
      for(int i = 0; i < tags.length; i++) {
         if (tag.equals(tags[i])) {
            setValue(new Integer(values[i]));
            return;
         }
      }
      throw new IllegalArgumentException("bad property value");
   }

}
