// Stand-in for the server's entities: each kind keeps the state that the plug-in reads and changes.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {

	public final List<String> messages = new ArrayList<>();
	public Location location;
	public Vector velocity = new Vector(0, 0, 0);
	public EntityDamageEvent lastDamageCause;
	public SpawnReason spawnReason = SpawnReason.DEFAULT;
	private final EntityType type;
	private final String name;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
	private boolean valid = true;

	public StandInEntity(EntityType type, String name, Location location) {
		this.type = type;
		this.name = name;
		this.location = location;
	}

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.server.out.accept(name, message);
	}

	public String getName() {
		return name;
	}

	/**
	 * Always false here, even for a permission whose default is true, which a real entity holds.
	 */
	public boolean hasPermission(String name) {
		return false;
	}

	public boolean isOp() {
		return false;
	}

	/**
	 * Hands out the stored Location itself, so a caller's change to it reaches the entity;
	 * Bukkit's returns a copy.
	 */
	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Likewise the stored vector, which Vector's subtract and multiply change in place; Bukkit's
	 * returns a new one.
	 */
	public Vector getVelocity() {
		return velocity;
	}

	public EntityType getType() {
		return type;
	}

	public void remove() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public SpawnReason getEntitySpawnReason() {
		return spawnReason;
	}

	public void setMetadata(String key, MetadataValue value) {
		// Appends each value, even a second one from the same plug-in, which Bukkit replaces
		// instead.
		metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, new ArrayList<>());
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public static class Living extends StandInEntity implements LivingEntity {

		private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

		public Living(EntityType type, String name, Location location) {
			super(type, name, location);
		}

		public boolean addPotionEffect(PotionEffect effect) {
			effects.put(effect.getType(), effect);
			return true;
		}

		public boolean hasPotionEffect(PotionEffectType type) {
			return effects.containsKey(type);
		}

		public void removePotionEffect(PotionEffectType type) {
			effects.remove(type);
		}
	}

	public static class TameWolf extends Living implements Wolf {

		public UUID owner;
		public LivingEntity target;
		public boolean sitting;

		public TameWolf(Location location, AnimalTamer owner) {
			super(EntityType.WOLF, "Wolf", location);
			this.owner = owner == null ? null : owner.getUniqueId();
		}

		public boolean isTamed() {
			return owner != null;
		}

		public AnimalTamer getOwner() {
			return owner == null ? null : Bukkit.server.getOfflinePlayer(owner);
		}

		public LivingEntity getTarget() {
			return target;
		}

		public void setTarget(LivingEntity target) {
			this.target = target;
		}

		public void setSitting(boolean sitting) {
			this.sitting = sitting;
		}
	}

	public static class Shot extends StandInEntity implements Projectile {

		private final ProjectileSource shooter;

		public Shot(EntityType type, ProjectileSource shooter, Location location) {
			super(type, type.name(), location);
			this.shooter = shooter;
		}

		public ProjectileSource getShooter() {
			return shooter;
		}
	}

	public static class Potion extends Shot implements ThrownPotion {

		private final List<PotionEffect> effects;

		public Potion(ProjectileSource shooter, Location location, PotionEffect... effects) {
			super(EntityType.POTION, shooter, location);
			this.effects = List.of(effects);
		}

		public List<PotionEffect> getEffects() {
			return effects;
		}
	}

	public static class Tnt extends StandInEntity implements TNTPrimed {

		private final Entity source;

		public Tnt(Entity source, Location location) {
			super(EntityType.TNT, "Primed TNT", location);
			this.source = source;
		}

		public Entity getSource() {
			return source;
		}
	}

	public static class Crystal extends StandInEntity implements EnderCrystal {

		public Crystal(Location location) {
			super(EntityType.END_CRYSTAL, "End Crystal", location);
		}
	}

	public static class Lightning extends StandInEntity implements LightningStrike {

		public Lightning(Location location) {
			super(EntityType.LIGHTNING, "Lightning Bolt", location);
		}
	}

	public static class Cloud extends StandInEntity implements AreaEffectCloud {

		private final PotionData base;
		private final List<PotionEffect> custom;

		public Cloud(PotionData base, Location location, PotionEffect... custom) {
			super(EntityType.AREA_EFFECT_CLOUD, "Area Effect Cloud", location);
			this.base = base;
			this.custom = List.of(custom);
		}

		public PotionData getBasePotionData() {
			return base;
		}

		public List<PotionEffect> getCustomEffects() {
			return custom;
		}
	}
}
