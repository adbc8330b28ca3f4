package eu.sellelio.utils;

/**
 * Main runs it every 40 ticks; the average ticks per second follow from the real time between two runs, at most
 * the server's 20.
 */
public class TpsMonitor implements Runnable {

	private long lastRun = System.nanoTime();
	private float averageTps = 20.0f;

	@Override
	public void run() {
		long now = System.nanoTime();
		averageTps = Math.min(20.0f, 40 * 1.0e9f / Math.max(1, now - lastRun));
		lastRun = now;
	}

	public float getAverageTps() {
		return averageTps;
	}
}
