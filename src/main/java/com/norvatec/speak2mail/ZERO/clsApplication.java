/*
 * Sets this edition's storage directory and product identifier on the shared application base
 * during construction.
 */
package com.norvatec.speak2mail.ZERO;

import com.norvatec.speak2mail.core.clsApplicationCore;

public class clsApplication extends clsApplicationCore
{
    public clsApplication()
    {
        super();
        set_MyStoragePath("/sdcard/.speak2mail-ZERO/");
        
        set_sProductVersion("com.norvatec.speak2mail.ZERO");
    
    }  
    
}
