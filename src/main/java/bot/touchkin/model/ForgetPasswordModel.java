/*
 * Lists ten fixed security questions, each with an id such as "Q1" and its text, and keeps
 * selected and deSelect flags on the enum constants themselves. Constants are single shared
 * instances, so these flags are global state that lasts until clearAll or clearDeselect resets
 * them. getAllSelected and selectedCount scan values() in declaration order, so results run from
 * Q1 to Q10.
 */
package bot.touchkin.model;

import java.util.ArrayList;

public enum ForgetPasswordModel {
   question1("Q1", "In what city did you meet your spouse/significant other?"),
   question2("Q2", "In what city or town was your first job?"),
   question3("Q3", "What was the name of your first stuffed animal?"),
   question4("Q4", "In what city or town did your mother and father meet?"),
   question5("Q5", "What was the last name of your third grade teacher?"),
   question6("Q6", "Which company made the first cell phone you owned?"),
   question7("Q7", "What city were you born in?"),
   question8("Q8", "What was/is the name of your manager/boss at your first job?"),
   question9("Q9", "What was the name of your first pet?"),
   question10("Q10", "Which city/town did you travel to on your first flight?");

   private String questionId;
   private String question;
   /**
    * Boxed flags that the getters unbox, so passing null to setSelected or setDeSelect makes the
    * next read throw NullPointerException.
    */
   private Boolean selected, deSelect;

   ForgetPasswordModel(String questionId, String question) {
      this.questionId = questionId;
      this.question = question;
      this.selected = false;
      this.deSelect = false;
   }

   /**
    * Resets both flags on every constant; clearDeselect below touches only deSelect and leaves
    * selections intact.
    */
   public static void clearAll(){
      ForgetPasswordModel[] arr = ForgetPasswordModel.values();
      for(ForgetPasswordModel obj:arr)
      {
         obj.setSelected(false);
         obj.setDeSelect(false);
      }
   }

   public static void clearDeselect(){
      ForgetPasswordModel[] arr = ForgetPasswordModel.values();
      for(ForgetPasswordModel obj:arr)
      {
         obj.setDeSelect(false);
      }
   }

   public static ArrayList<ForgetPasswordModel> getAllSelected(){
      ForgetPasswordModel[] arr = ForgetPasswordModel.values();
      ArrayList<ForgetPasswordModel> selectedArray = new ArrayList<>();
      for(ForgetPasswordModel obj:arr)
      {
         if(obj.getSelected())
         {
            selectedArray.add(obj);
         }
      }
      return selectedArray;
   }

   public boolean getDeSelect() {
      return deSelect;
   }

   public String getQuestion() {
      return question;
   }

   public String getQuestionId() {
      return questionId;
   }

   public boolean getSelected() {
      return selected;
   }

   public void setDeSelect(Boolean deSelect) {
      this.deSelect = deSelect;
   }

   public void setSelected(Boolean selected) {
      this.selected = selected;
   }

   /**
    * Gives the same number as getAllSelected().size() without building a list.
    */
   public static int selectedCount() {
      int count=0;
      ForgetPasswordModel[] arr = ForgetPasswordModel.values();
      for(ForgetPasswordModel obj:arr)
      {
         if(obj.getSelected())
         {
            count++;
         }
      }
      return count;
   }
}
