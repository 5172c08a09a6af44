/*
 * A fixed-size ring buffer. Values are appended until rear first wraps to zero, and after that
 * each add overwrites a slot in place. For example, with size 3 the fourth add replaces index 0.
 */
package de.zalronix.indy.services.common;

import java.util.ArrayList;
import java.util.List;

public class CircularQueue {

    List<Object> items=new ArrayList<>();  
    Integer rear=0;
    Integer count=0;
    Integer size=0;
    boolean oneCyecleComplete = false;
    public CircularQueue(Integer size){
        this.size = size;
    }
   
    public void add(Object value){
        // Once the list holds size items, every slot exists, so set is used instead of add.
        if(oneCyecleComplete){
            items.set(rear, value);
        }
        else {
            items.add(value);
        }
        rear++;
        if(rear >= size){
            rear=0;
            oneCyecleComplete = true;
        }
    }
}
