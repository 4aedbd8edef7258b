/*
 * Callback that hands a listener the path of a saved screenshot.
 */
package com.telbevel.consumer.TelbevelCamera.appInterface;

public interface RunnableListener 
{
	void onSave(String screenShotPath);
}
