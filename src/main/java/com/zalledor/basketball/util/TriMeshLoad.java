/*
 * Declares an empty class whose only constructor takes no arguments and does nothing.
 */
package com.zalledor.basketball.util;

public class TriMeshLoad {   
    
    public TriMeshLoad(){
    	
    }
}
