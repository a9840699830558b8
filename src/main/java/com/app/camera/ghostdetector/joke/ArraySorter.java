/*
 * Orders Help objects in ascending order of their sorting index, for use wherever a Comparator of
 * Help is accepted, such as sorting a list.
 */
package com.app.camera.ghostdetector.joke;

import com.app.camera.ghostdetector.joke.model.Help;

import java.util.Comparator;

public class ArraySorter implements Comparator<Help>{

	@Override
	public int compare(Help one, Help another) {
		 int returnVal = 0;
	      
	        // Returns -1, 1 or 0 rather than a difference of the indexes; for example, indexes 2
	        // and 5 give -1, so the first object sorts before the second.
	        if(one.getSortingIndex() <
	                        another.getSortingIndex()){
	        	
	            returnVal =  -1;
	          
	        }else if(one.getSortingIndex() >
	                     another.getSortingIndex()){
	        	
	            returnVal =  1;
	          
	        }else if(one.getSortingIndex() ==
	                    another.getSortingIndex()){
	        	
	            returnVal =  0;
	           
	        }
	        return returnVal;  
	}

}
