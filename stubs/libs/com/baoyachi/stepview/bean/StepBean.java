// Stand-in for baoyachi StepView's bean.StepBean (com.github.baoyachi:StepView), which is not served
// here: one step's label and state.
package com.baoyachi.stepview.bean;

public class StepBean {

    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private final String name;
    private final int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
