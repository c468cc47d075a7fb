/*
 * Stops players from harming each other unless both appear in Main.toggle, a map of players to a
 * last-combat time. Damage, fire, targeting and potion events are first traced to the responsible
 * player: a shooter, a TNT source, an ender crystal's last damager, a lingering cloud's recorded
 * thrower or a wolf's owner. When ptame is set, a tamed victim is swapped for its online owner.
 * runLogic then either blocks the hit, with cooldown-limited messages and optional knockback, or
 * refreshes both players' times. Potion effects being stripped are held in ent_pots for a few
 * ticks, so onAnyDamage can cancel poison and wither ticks.
 */
package me.meltarex.togglepvp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.LingeringPotionSplashEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Combat implements Listener {

	private final Random rand = new Random();
	/**
	 * Projectile types that are deleted when their hit is blocked; only arrows are listed.
	 */
	private final List<EntityType> rem_ents = Arrays.asList(EntityType.ARROW);

	/**
	 * Effects being stripped from each entity, filled by remPotion and emptied five ticks later;
	 * weak keys let entities that are gone drop out on their own.
	 */
	protected Map<LivingEntity, List<PotionEffectType>> ent_pots = new WeakHashMap<LivingEntity, List<PotionEffectType>>();
	/**
	 * Time in milliseconds of the last message each sender got, read and written by msgCooldown.
	 */
	protected Map<CommandSender, Long> msgCooldowns = new WeakHashMap<CommandSender, Long>();

	/**
	 * Placeholder texts used until other values are put in these fields; runLogic replaces
	 * %player% with the victim's name in the base, both and them texts.
	 */
	String noEffect = "Couldn't Pull config MSG for 'noEffect'";
	String hitCancelMsgBase = "Couldn't Pull config MSG for 'hitCancelMsgBase'";
	String hitCancelMsgBoth = "Couldn't Pull config MSG for 'hitCancelMsgBoth'";
	String hitCancelMsgYou = "Couldn't Pull config MSG for 'hitCancelMsgYou'";
	String hitCancelMsgThem = "Couldn't Pull config MSG for 'hitCancelMsgThem'";
	String tOwnerOfflineMsg = "Couldn't Pull config MSG for 'TameOwnerOfflineMsg'";

	/**
	 * When true, tamed animals are judged by their owner's toggle state.
	 */
	public boolean ptame = false;
	public boolean protectFromUnknownExplosions;
	public boolean nonMeleeMessages;
	public boolean kb;
	/**
	 * Speed of the push applied to a blocked attacker along the line away from the victim.
	 */
	public float kbForce = 0.5f;
	/**
	 * Minimum gap in milliseconds between two messages to the same sender.
	 */
	public int msgCooldown = 1000;

	/**
	 * Also sees events that are already cancelled. For a tamed animal with an online owner, toggle
	 * checks use the owner; with an offline owner, poison and wither ticks are always cancelled;
	 * an untamed tameable is ignored while ptame is set.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
	void onAnyDamage(EntityDamageEvent e) {
		EntityDamageEvent.DamageCause cause = e.getCause();
		Entity ent = e.getEntity();
		if (ent instanceof LivingEntity) {
			LivingEntity o = (LivingEntity) ent;
			boolean rempot = false;
			if (ptame && o instanceof Tameable) {
				Tameable tame = (Tameable) o;
				if (tame.isTamed() && tame.getOwner() != null) {
					Player p = Bukkit.getPlayer(tame.getOwner().getUniqueId());
					if (p != null) {
						o = p;
					} else {
						rempot = true;
					}
				} else {
					return;
				}
			}
			switch (cause) {
			case BLOCK_EXPLOSION:
				if (protectFromUnknownExplosions && !Main.toggle.containsKey(o)) {
					e.setCancelled(true);
				}
				break;
			case ENTITY_EXPLOSION:
				// A by-entity event has a known source and is judged in onEntDamageByEnt, so only
				// sourceless entity explosions are blocked here.
				if (protectFromUnknownExplosions && !(e instanceof EntityDamageByEntityEvent)) {
					if (!Main.toggle.containsKey(o)) {
						e.setCancelled(true);
					}
				}
				break;
			case POISON:
				// && binds tighter than ||, so this cancels when the owner is offline or when
				// remPotion has marked poison on this entity.
				if (rempot || ent_pots.containsKey(ent) && ent_pots.get(ent).contains(PotionEffectType.POISON)) {
					((LivingEntity) ent).removePotionEffect(PotionEffectType.POISON);
					e.setCancelled(true);
				}
				break;
			case WITHER:
				if (rempot || ent_pots.containsKey(ent) && ent_pots.get(ent).contains(PotionEffectType.WITHER)) {
					((LivingEntity) ent).removePotionEffect(PotionEffectType.WITHER);
					e.setCancelled(true);
				}
				break;
			default:
				break;
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	void onEntDamageByEnt(EntityDamageByEntityEvent e) {
		boolean isProj = false;
		Projectile proj = null;
		ThrownPotion po = null;
		Entity dmgr = e.getDamager();
		boolean msg = true;

		if (e.isCancelled()) return;

		if (dmgr instanceof ThrownPotion) {
			po = (ThrownPotion) dmgr;
			if (!(po.getShooter() instanceof Player)) {
				return;
			}
			dmgr = (Entity) po.getShooter();
			msg = nonMeleeMessages;
		} else if (dmgr instanceof TNTPrimed) {
			TNTPrimed tnt = (TNTPrimed) dmgr;
			dmgr = tnt.getSource();
			msg = nonMeleeMessages;
			// TNT with no source counts as an unknown explosion.
			if (dmgr == null) {
				if (protectFromUnknownExplosions) {
					e.setCancelled(true);
				}
				return;
			}
		} else if (dmgr instanceof EnderCrystal) {
			EntityDamageEvent lastCause = dmgr.getLastDamageCause();
			if (lastCause instanceof EntityDamageByEntityEvent) {
				// Only one level is unwrapped: if the crystal was broken by a projectile, dmgr
				// becomes that projectile, not its shooter.
				dmgr = ((EntityDamageByEntityEvent) lastCause).getDamager();
				msg = nonMeleeMessages;
			}
		} else if (dmgr instanceof AreaEffectCloud) {
			AreaEffectCloud cloud = (AreaEffectCloud) dmgr;
			if (cloud.hasMetadata("Player")) {
				List<MetadataValue> meta = cloud.getMetadata("Player");
				Player pl = null;
				// If several values from this plugin exist, the last one wins.
				for (MetadataValue m : meta) {
					if (m.getOwningPlugin() == Main.plugin) {
						pl = Bukkit.getPlayerExact(m.asString());
					}
				}
				if (pl != null) {
					dmgr = pl;
					msg = nonMeleeMessages;
				}
			}
		} else if (dmgr instanceof LightningStrike) {
			// Lightning with this spawn reason is judged here in full; other lightning falls
			// through as an ordinary damager.
			if (dmgr.getEntitySpawnReason() == CreatureSpawnEvent.SpawnReason.DEFAULT) {
				Entity vic = e.getEntity();
				if (vic instanceof Tameable) {
					Tameable tame = (Tameable) vic;
					if (tame.isTamed() && tame.getOwner() instanceof OfflinePlayer) {
						OfflinePlayer player = (OfflinePlayer)tame.getOwner();
						if (player.isOnline()) {
							vic = (Entity) tame.getOwner();
						}
					} else return;
				} else if (!(vic instanceof Player)) {
					return;
				}
				if (!Main.toggle.containsKey(vic)) {
					e.setCancelled(true);
					Location vicLoc = vic.getLocation();
					// Clears fire in a 3x4x3 box around the victim: for a victim standing at block
					// y 64, layers 63 through 66 and one block on each side in x and z.
					for (int x = vicLoc.getBlockX() - 1; x < vicLoc.getBlockX() + 2; x++) {
						for (int y = vicLoc.getBlockY() - 1; y < vicLoc.getBlockY() + 3; y++) {
							for (int z = vicLoc.getBlockZ() - 1; z < vicLoc.getBlockZ() + 2; z++) {
								Block b = vicLoc.getWorld().getBlockAt(x, y, z);
								if (b.getType() == Material.FIRE) {
									b.setType(Material.AIR);
								}
							}
						}
					}
				}
				return;
			}
		} else if (dmgr instanceof Projectile) {
			proj = (Projectile) dmgr;
			if (proj.getShooter() instanceof Player) {
				dmgr = (Entity) proj.getShooter();
				isProj = true;
				msg = nonMeleeMessages;
			}
		} else if (dmgr instanceof Wolf) {
			Wolf dog = (Wolf) dmgr;
			// A tamed wolf whose owner is offline is made to sit and lose its target. When
			// runLogic blocks the owner against the target, it is sent back to the owner in the
			// same world, or made to sit otherwise.
			if (dog.isTamed() && dog.getOwner() != null) {
				if (dog.getTarget() instanceof Player) {
					Player downer = Bukkit.getPlayer(dog.getOwner().getUniqueId());
					if (downer == null) {
						dog.setSitting(true);
						dog.setTarget(null);
						e.setCancelled(true);
						return;
					}
					if (runLogic(downer, dog.getTarget(), false, false)) {
						e.setCancelled(true);
						if (downer.getLocation().getWorld() == dog.getLocation().getWorld()) {
							dog.teleport(downer.getLocation());
						} else {
							dog.setSitting(true);
							dog.setTarget(null);
						}
						return;
					}
				} else if (dog.getTarget() instanceof Tameable) {
					Tameable vic = (Tameable) dog.getTarget();
					if (ptame && vic.isTamed() && vic.getOwner() != null) {
						Player downer = Bukkit.getPlayer(dog.getOwner().getUniqueId());
						Player vdowner = Bukkit.getPlayer(vic.getOwner().getUniqueId());
						if (downer == null || vdowner == null) {
							e.setCancelled(true);
							return;
						}
						if (runLogic(downer, vdowner, false, false)) {
							e.setCancelled(true);
							if (downer.getLocation().getWorld() == dog.getLocation().getWorld()) {
								dog.teleport(downer.getLocation());
							} else {
								dog.setSitting(true);
							}
							return;
						}
					}
				}
			}
		}

		Entity vic = e.getEntity();

		// A tamed, non-player victim is skipped entirely when ptame is off. Hit by a real player,
		// it is judged by its owner with knockback off; an offline owner always blocks the hit and
		// messages the attacker without a cooldown.
		if (!(vic instanceof Player) && vic instanceof Tameable) {
			if (!ptame) {
				return;
			}
			Tameable tame = (Tameable) vic;
			if (dmgr instanceof Player && !dmgr.hasMetadata("NPC") && tame.isTamed() && tame.getOwner() != null) {
				Player towner = Bukkit.getPlayer(tame.getOwner().getUniqueId());
				if (towner == null) {
					e.setCancelled(true);
					sendMessage(dmgr, tOwnerOfflineMsg);
					return;
				}
				if (runLogic(dmgr, towner, msg, false)) {
					e.setCancelled(true);
					if (isProj) {
						if (rem_ents.contains(proj.getType())) {
							proj.remove();
						}
					}
					return;
				}
			}
		}

		// Final check, with knockback allowed. A tamed victim that passed the owner check reaches
		// here, but runLogic returns false because it is not a Player.
		if (runLogic(dmgr, vic, msg, true)) {
			e.setCancelled(true);
			if (isProj) {
				if (rem_ents.contains(proj.getType())) {
					proj.remove();
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	void onAiTarget(EntityTargetEvent e) {
		if (e.getEntity() instanceof Wolf && ptame) {
			Wolf dog = (Wolf) e.getEntity();
			if (dog.isTamed() && dog.getOwner() != null) {
				Entity downer = Bukkit.getPlayer(dog.getOwner().getUniqueId());
				if (downer == null) {
					dog.setSitting(true);
					dog.setTarget(null);
					e.setCancelled(true);
					return;
				}
				if (runLogic(downer, e.getTarget(), false, false)) {
					dog.setTarget(null);
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onFlightToggle(final PlayerToggleFlightEvent e) {
		// The event comes before the flight starts, so the rule is applied a tick later.
		Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
			@Override
			public void run() {
				enforceFlight(e.getPlayer());
			}
		}, 1);
	}

	/**
	 * A player in Main.toggle who is flying without the bypass permission loses both flight and
	 * the right to fly.
	 */
	public void enforceFlight(final Player player) {
		if (Main.toggle.containsKey(player) && player.isFlying() && !player.hasPermission("tau.togglepvp.flightbypass")) {
			player.setFlying(false);
			player.setAllowFlight(false);
		}
	}

	/**
	 * Only real players are judged. For each offensive effect in Main.offensive and each affected
	 * entity, a blocked pairing leads remPotion to strip that effect; non-offensive effects are
	 * never touched.
	 */
	void runPotionLogic(Entity dmgr, Collection<LivingEntity> ents, Collection<PotionEffectType> eff) {
		if (!(dmgr instanceof Player) || dmgr.hasMetadata("NPC")) return;
		for (PotionEffectType effect : eff) {
			for (LivingEntity v : ents) {
				if (Main.offensive.contains(effect)) {
					if (v instanceof Tameable && ptame) {
						Tameable tame = (Tameable) v;
						if (tame.isTamed() && tame.getOwner() != null) {
							Player towner = Bukkit.getPlayer(tame.getOwner().getUniqueId());
							if (towner == null) {
								// Unlike the melee path, this message obeys the cooldown, because
								// one potion can reach many animals at once.
								if (msgCooldown(dmgr)) {
									sendMessage(dmgr, tOwnerOfflineMsg);
								}
								remPotion(v, effect);
								continue;
							}
							if (runLogic(dmgr, towner, nonMeleeMessages, false)) {
								remPotion(v, effect);
							}
						}
					} else {
						if (runLogic(dmgr, v, nonMeleeMessages, true)) {
							remPotion(v, effect);
						}
					}
				}
			}
		}
	}

	/**
	 * Marks the effect, removes it from the entity three ticks later if the entity is still valid,
	 * and unmarks it after five ticks. While marked, onAnyDamage cancels poison and wither ticks
	 * and removes the effect at once. The same effect is never listed twice.
	 */
	void remPotion(final LivingEntity vic, final PotionEffectType effect) {
		if (ent_pots.containsKey(vic)) {
			if (!ent_pots.get(vic).contains(effect)) {
				ent_pots.get(vic).add(effect);
			}
		} else {
			List<PotionEffectType> effl = new ArrayList<PotionEffectType>();
			effl.add(effect);
			ent_pots.put(vic, effl);
		}
		Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
			@Override
			public void run() {
				if (vic.isValid()) {
					vic.removePotionEffect(effect);
				}
			}
		}, 3);
		Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
			@Override
			public void run() {
				if (ent_pots.containsKey(vic) && ent_pots.get(vic).contains(effect)) {
					ent_pots.get(vic).remove(effect);
				}
			}
		}, 5);
	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	void onLingeringSplash(LingeringPotionSplashEvent e) {
		// Records the thrower's name on the cloud, so later cloud damage and apply events can find
		// the player.
		ProjectileSource s = e.getEntity().getShooter();
		if (s instanceof Player) {
			e.getAreaEffectCloud().setMetadata("Player", new FixedMetadataValue(Main.plugin, ((Player) s).getName()));
		}
	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	void onAreaCloudEffect(AreaEffectCloudApplyEvent e) {
		AreaEffectCloud cloud = e.getEntity();
		if (e.getAffectedEntities() == null) return;
		if (cloud.hasMetadata("Player")) {
			List<MetadataValue> meta = cloud.getMetadata("Player");
			String pname = "";
			for (MetadataValue m : meta) {
				if (m.getOwningPlugin() == Main.plugin) {
					pname = m.asString();
				}
			}
			Player p = Bukkit.getPlayerExact(pname);
			Collection<PotionEffectType> effectType = new ArrayList<PotionEffectType>();
			// Both the base potion effect and any custom effects are judged.
			effectType.add(cloud.getBasePotionData().getType().getEffectType());
			for (PotionEffect customEff : cloud.getCustomEffects()) {
				effectType.add(customEff.getType());
			}
			// When the thrower cannot be found online, the cloud is removed. Every effect it
			// carries is stripped from players and tameables in range, whether offensive or not.
			if (p != null && p.isOnline()) {
				runPotionLogic(p, e.getAffectedEntities(), effectType);
			} else {
				cloud.remove();
				for (Entity ent : e.getAffectedEntities()) {
					if (ent instanceof Player || ent instanceof Tameable) {
						for (PotionEffectType pot : effectType) {
							remPotion((LivingEntity) ent, pot);
						}
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	void onPotionSplash(PotionSplashEvent e) {
		Collection<PotionEffectType> effectType = new ArrayList<PotionEffectType>();
		for (PotionEffect eff : e.getPotion().getEffects()) {
			effectType.add(eff.getType());
		}
		ProjectileSource ps = e.getPotion().getShooter();
		if (ps instanceof Player) {
			runPotionLogic((Entity) ps, e.getAffectedEntities(), effectType);
		}
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	void onCombust(EntityCombustByEntityEvent e) {
		Object pt = e.getCombuster();
		if (e.getEntity().hasMetadata("NPC") || !(pt instanceof Projectile)) return;
		Entity vic = e.getEntity();
		Projectile p = (Projectile) pt;
		// shooters that aren't entities (e.g. dispensers) count as no damager
		Entity dmgr = p.getShooter() instanceof Entity ? (Entity) p.getShooter() : null;
		if (vic instanceof Tameable && ptame && dmgr instanceof Player) {
			Tameable tame = (Tameable) vic;
			if (tame.isTamed() && tame.getOwner() != null) {
				Player towner = Bukkit.getPlayer(tame.getOwner().getUniqueId());
				if (towner == null) {
					e.setCancelled(true);
					return;
				}
				// From here the owner's toggle state decides, as for damage.
				vic = towner;
			} else return;
		}
		if (!(vic instanceof Player) || !(dmgr instanceof Player) || dmgr.hasMetadata("NPC")) return;
		if (Main.world_pvp.contains(dmgr.getWorld().getName()) || Main.world_pvp.contains(vic.getWorld().getName())) return;
		if (dmgr == vic) return;
		if (Main.toggle.containsKey(vic) && Main.toggle.containsKey(dmgr)) return;
		e.setCancelled(true);
	}

	@EventHandler(ignoreCancelled = true)
	void onEntTeleport(PlayerTeleportEvent e) {
		// Only sends noEffect on arrival in a world listed in Main.world_pvp; the teleport itself
		// is never changed.
		if (!e.isCancelled()
				&& Main.world_pvp.contains(e.getTo().getWorld().getName())) {
			sendMessage(e.getPlayer(), noEffect);
		}
	}

	/**
	 * Returns true when the hit must be blocked. It returns false for non-players, NPCs,
	 * self-hits, an attacker in a world listed in Main.world_pvp, or when both are in Main.toggle.
	 * Blocking requires either player to be absent. For example, if only the victim is missing,
	 * the base and them texts are sent.
	 */
	protected boolean runLogic(Entity dmgr, Entity vic, boolean msg, boolean knockback) {
		if (!(dmgr instanceof Player) || !(vic instanceof Player) || vic.hasMetadata("NPC") || dmgr.hasMetadata("NPC")) {
			return false;
		}

		// Check if denied
		if (Main.world_pvp.contains(dmgr.getWorld().getName())) {
			return false;
		}
		if (dmgr == vic) return false;
		if (!Main.toggle.containsKey(vic) || !Main.toggle.containsKey(dmgr)) {
			if (kb && knockback && dmgr instanceof Player) {
				knockback((Player) dmgr, vic);
			}
			if (msg && msgCooldown(dmgr)) {
				sendMessage(dmgr, hitCancelMsgBase.replace("%player%", vic.getName()));
				if (!Main.toggle.containsKey(dmgr) && !Main.toggle.containsKey(vic)) {
					sendMessage(dmgr, hitCancelMsgBoth.replace("%player%", vic.getName()));
				} else if (!Main.toggle.containsKey(dmgr)) {
					sendMessage(dmgr, hitCancelMsgYou);
				} else {
					sendMessage(dmgr, hitCancelMsgThem.replace("%player%", vic.getName()));
				}
			}
			return true;
		} else {
			// An allowed hit stamps both players with the current time, then applies the flight
			// rule to each.
			Main.toggle.put((Player) vic, System.currentTimeMillis());
			Main.toggle.put((Player) dmgr, System.currentTimeMillis());
			enforceFlight((Player) dmgr);
			enforceFlight((Player) vic);
		}
		return false;
	}

	void knockback(Player dmgr, Entity vic) {
		// Sets the attacker's velocity to the unit vector from attacker to victim times -kbForce.
		// A victim three blocks east with kbForce 0.5 gives a velocity of (-0.5, 0, 0), a push
		// west.
		dmgr.setVelocity(normalizeUnlessZeroRandom(vic.getLocation().toVector().subtract(dmgr.getLocation().toVector())).multiply(-kbForce));
	}

	/**
	 * Changes and returns the given vector. When the players share a position, each axis instead
	 * gets a random value between -1 and 1, not normalized.
	 */
	Vector normalizeUnlessZeroRandom(Vector vec) {
		if (vec.length() > 0) {
			return vec.normalize();
		} else {
			return vec.setX(rand.nextBoolean()?rand.nextDouble():-rand.nextDouble()).setY(rand.nextBoolean()?rand.nextDouble():-rand.nextDouble()).setZ(rand.nextBoolean()?rand.nextDouble():-rand.nextDouble());
		}
	}
	
	/**
	 * A null or empty text sends nothing.
	 */
	public void sendMessage(CommandSender s, String msg) {
		if (msg != null && !msg.isEmpty()) {
			s.sendMessage(msg);
		}
	}
	
	/**
	 * True when the sender has no record or the record is more than msgCooldown ms old, and only
	 * then is the time recorded. With 1000 and a record at 5000, calls at 5800 and 6000 return
	 * false, and at 6001 true.
	 */
	public boolean msgCooldown(CommandSender s) {
		Long t = msgCooldowns.get(s);
		boolean b = t == null || t < System.currentTimeMillis() - msgCooldown;
		if (b) {
			msgCooldowns.put(s,System.currentTimeMillis());
		}
		return b;
	}
}
