/*
 * Fetches the first line of a URL on a thread pool and passes it to a callback on the server's
 * main thread. getFirstLine with a callback queues an Acceptor whose getValue does the blocking
 * read. Acceptor.run then schedules consumer.accept with that line, so the callback never runs on
 * the pool thread.
 */
package eu.sellelio.utils;

import eu.sellelio.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;

public class asyncT {
	 /**
	  * A cached pool creates threads as needed and reuses idle ones, so lookups running at the
	  * same time do not wait on each other.
	  */
	 private static ExecutorService pool = Executors.newCachedThreadPool();
	  
	  public static void getFirstLine(Consumer<?> action, final URL url) {
	    pool.execute(new Acceptor<Object>(action) {
	        
	      @Override
	      public String getValue() {
	        return getFirstLine(url);
	      }
	    });
	  }
	  
	  public static String getFirstLine(final URL url) {
	    return getFirstLineAt(System.currentTimeMillis(), url);
	  }
	  
	  public static void getFirstLineAt(final long timestamp, Consumer<?> action, final URL url) {
	    pool.execute(new Acceptor<Object>(action) {
	        
	      @Override
	      public String getValue() {
	        return getFirstLineAt(timestamp, url);
	      }
	    });
	  }
	  
	  public static String getFirstLineAt(final long timestamp, final URL url) {
	    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()))) {
	      return in.readLine();
	    } catch (Exception exception) {
	      return null;
	    } 
	  }
	  public static abstract class Acceptor<T> implements Runnable {
	    private Consumer<?> consumer;
	    
	    public Acceptor(Consumer<?> action) {
	      consumer = action;
	    }
	    
	    public abstract String getValue();
	    
	    public void run() {
	      String value = getValue();
	      // the answer is handled on the main thread, which owns the player lists and the server
	      Bukkit.getScheduler().runTask(Main.getInstance(), () -> consumer.accept(value));
	    }
	  }
	  public static interface Consumer<T> {
	    void accept(String line);
	  }
}
