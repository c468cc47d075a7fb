// The start: runs the stand-in server with the plug-in and PlaceholderAPI, and reads typed lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.command.CommandSender;

public class Console {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		Server server = new Server(new File(args.length > 0 ? args[0] : "target/server/plugins"), "PlaceholderAPI");
		server.out = (to, message) -> System.out.println("[to " + to + "] " + message.replaceAll("\u00A7.", ""));
		System.out.println("Type NAME: /command args (NAME joins at first use) or console: /command args");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			int colon = line.indexOf(':');
			// Lines without a name and colon are dropped, whereas a real server console runs them
			// as console commands.
			if (colon < 1 || line.substring(colon + 1).isBlank())
				continue;
			String who = line.substring(0, colon).trim();
			CommandSender sender = who.equalsIgnoreCase("console") ? server.console
					: server.online.containsKey(who) ? server.online.get(who) : server.join(who);
			try {
				server.type(sender, line.substring(colon + 1).trim());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}
}
