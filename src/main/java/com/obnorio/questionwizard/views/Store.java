/*
 * Empty Application subclass that adds no behaviour to the platform base class.
 */
package com.obnorio.questionwizard.views;

import android.app.Application;

public class Store  extends Application{

}
