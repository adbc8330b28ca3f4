/*
 * Console-only command that kicks one online player by name with the configured anti-bot message
 * and a resource link appended. Player senders are refused, and zero or several arguments only
 * print usage.
 */
package eu.sellelio.commands;

import eu.sellelio.Main;
import eu.sellelio.utils.Functions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerKick implements CommandExecutor{
	Functions f = new Functions();
	
	@Override
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    if(sender instanceof Player){
	      sender.sendMessage("Only Console can Execute this command....");
	      return false;
	    }
	    if(args.length == 0){
		      sender.sendMessage(Main.verwendung("/"+label+" <player>"));
	    }else if(args.length == 1){
	    	Player target = Bukkit.getPlayer(args[0]);
	      
	      // The lookup finds online players only, and the reply echoes the name lowercased, so
	      // "Steve" is reported as 'steve'.
	      if(target == null){
	        sender.sendMessage(Main.commandprefix(label, "§c'§f"+args[0].toLowerCase()+"§c'§4 is not online!"));
	        return false;
	      }
	      f.sendKickPlayer(target, Main.betterantibotMessage+"\n&7&ohttps://www.spigotmc.org/resources/vpn-blocker-proxy-detection-anti-bot.97689/");
	      return true;
	    }else{
	      sender.sendMessage(Main.verwendung("/"+label+" <player>"));
	    }
	    return false;
	  }

}
