/*
 * Holds three float angles, yaw, roll and pitch, each starting at zero.
 */
package com.ar.ixvenex;

class MotionValues {  
    public float yaw=0;  

    public float roll=0;  

    public float pitch=0;  
}
