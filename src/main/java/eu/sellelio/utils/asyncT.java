package eu.sellelio.utils;

import eu.sellelio.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;

public class asyncT {
	 private static ExecutorService pool = Executors.newCachedThreadPool();
	  
	  public static void getUUID(Consumer<?> action, final URL url) {
	    pool.execute(new Acceptor<Object>(action) {
	        
	      @Override
	      public String getValue() {
	        return getUUID(url);
	      }
	    });
	  }
	  
	  public static String getUUID(final URL url) {
	    return getUUIDAt(System.currentTimeMillis(), url);
	  }
	  
	  public static void getUUIDAt(final long timestamp, Consumer<?> action, final URL url) {
	    pool.execute(new Acceptor<Object>(action) {
	        
	      @Override
	      public String getValue() {
	        return getUUIDAt(timestamp, url);
	      }
	    });
	  }
	  
	  public static String getUUIDAt(final long timestamp, final URL url) {
	    URL site = url;
	    try (BufferedReader in = new BufferedReader(new InputStreamReader(site.openConnection().getInputStream()))) {
	      String inputLine = null;
	      
		  if ((inputLine = in.readLine()) == null)
		    return inputLine; 
	      return inputLine;
	    } catch (Exception exception) {
	      return null;
	    } 
	  }
	  public static abstract class Acceptor<T> implements Runnable {
	    private Consumer<T> consumer;
	    
	    public Acceptor(Consumer<?> action) {
	      consumer = (Consumer)action;
	    }
	    
	    public abstract String getValue();
	    
	    public void run() {
	      String value = getValue();
	      // the answer is handled on the main thread, which owns the player lists and the server
	      Bukkit.getScheduler().runTask(Main.getInstance(), () -> consumer.accept(value));
	    }
	  }
	  public static interface Consumer<T> {
	    void accept(String param1String);
	  }
}
