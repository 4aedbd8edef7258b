/*
 * Two callbacks: one receives the saved capture file, the other signals cancellation.
 */
package com.telbevel.consumer.basecamera;

import java.io.File;

public interface CameraInterfaceCallback {
	
	public void saveCaptureCallback(File savedFile);
	public void cancelCaptureCallback();

}
