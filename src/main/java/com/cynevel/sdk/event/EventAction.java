/*
 * Collects event action names in an ordered list that is seeded by one of four constructors and
 * extended by three addAction overloads, with duplicates kept in call order.
 */
package com.cynevel.sdk.event;

import java.util.ArrayList;
import java.util.List;

public class EventAction {
    private List<String> mActions;
    public EventAction(){
        mActions = new ArrayList<String>();
    }

    public EventAction(String action){
        mActions = new ArrayList<String>();
        mActions.add(action);
    }

    public EventAction(List<String> actions){
        mActions = new ArrayList<String>();
        mActions.addAll(actions);
    }

    /**
     * Calls with no name or one name bind to the other constructors, so this one is reached only
     * with two or more names or an explicit String array.
     */
    public EventAction(String... actions){
        mActions = new ArrayList<String>();
        for(int i=0,len=actions.length;i<len;i++){
            mActions.add(actions[i]);
        }
    }

    public void addAction(String action){
        mActions.add(action);
    }

    public void addAction(List<String> actions){
        mActions.addAll(actions);
    }

    public void addAction(String... actions){
        for(String action:actions){
            mActions.add(action);
        }
    }

}
