// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: a plain Activity whose runOnGLThread
// runs the Runnable on the game's own thread, as the engine's GL thread would.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	public void runOnGLThread(Runnable runnable) {
		// This thread has no GL context, unlike the render thread Cocos2d-x queues these on.
		GL_THREAD.execute(runnable);
	}
}
