/*
 * Fires combat events between alice and bob on a fresh test server and checks which ones the
 * plug-in cancels, what it tells the players and what it changes in the world. Both players start
 * each test with PvP off. pvpOn types /pvp on for each player, and start(...) restarts the server
 * with extra config lines and new player objects. Events go through server.callEvent or through
 * hit, which returns the fired damage event so its cancelled flag can be read. Checks after
 * server.tick depend on scheduled tasks, so tick counts and step order matter.
 */
package me.meltarex.togglepvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.LingeringPotionSplashEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.Test;

import standin.StandInEntity.Cloud;
import standin.StandInEntity.Crystal;
import standin.StandInEntity.Lightning;
import standin.StandInEntity.Potion;
import standin.StandInEntity.Shot;
import standin.StandInEntity.TameWolf;
import standin.StandInEntity.Tnt;

class CombatTest extends ServerTest {

	/**
	 * Poison is the effect the plug-in must strip from a protected player, and speed is the one it
	 * must leave.
	 */
	static final PotionEffect POISON = new PotionEffect(PotionEffectType.POISON, 200, 0);
	static final PotionEffect SPEED = new PotionEffect(PotionEffectType.getByName("SPEED"), 200, 0);

	@Test
	void meleeNeedsBothPlayersOnAndKnocksTheAttackerBack() {
		// Bob is moved to x 3.5 so the hit has a direction, and alice is expected to be pushed
		// back 0.5 along negative x.
		bob.location = new Location(alice.getWorld(), 3.5, 64, 0.5);
		assertTrue(hit(alice, bob, DamageCause.ENTITY_ATTACK).isCancelled());
		// With both players off, the attacker gets the base line and then the both-disabled line,
		// each with %player% set to the victim's name.
		assertEquals(List.of(msg("MSG Attack Blocked BASE").replace("%player%", "bob"),
				msg("MSG Attack Blocked Both Players Disabled").replace("%player%", "bob")), alice.messages);
		assertEquals(-0.5, alice.getVelocity().getX(), 1e-9);

		pvpOn(alice);
		assertTrue(hit(alice, bob, DamageCause.ENTITY_ATTACK).isCancelled());
		// Three is the two block lines plus the PvP ENABLED reply. The second hit falls inside the
		// message cooldown, so it adds nothing.
		assertEquals(3, alice.messages.size(), "one set of messages per cooldown");
		assertTrue(hit(bob, alice, DamageCause.ENTITY_ATTACK).isCancelled());
		// Bob's first message is the base line, so the reason that he is off is the second.
		assertEquals(msg("MSG Attack Blocked You Disabled"), bob.messages.get(1));
		// Clearing the cooldowns lets the next blocked hit message alice again, with the base line
		// at index 3 and the reason at index 4.
		Main.get().combat.msgCooldowns.clear();
		hit(alice, bob, DamageCause.ENTITY_ATTACK);
		assertEquals(msg("MSG Attack Blocked Other Player Disabled").replace("%player%", "bob"), alice.messages.get(4));

		pvpOn(bob);
		long before = System.currentTimeMillis();
		assertFalse(hit(alice, bob, DamageCause.ENTITY_ATTACK).isCancelled());
		// A hit that goes through is expected to stamp both players' toggle times with the current
		// time.
		assertTrue(Main.toggle.get(alice) >= before && Main.toggle.get(bob) >= before);
	}

	@Test
	void everyHitGoesThroughInAForcePvpWorld() throws Exception {
		// Arena is a force-PvP world, so the hit there needs neither player on and sends no
		// message.
		start("Force PVP Enabled Worlds: [arena]");
		alice.location = new Location(server.world("arena"), 0, 64, 0);
		assertFalse(hit(alice, bob, DamageCause.ENTITY_ATTACK).isCancelled());
		assertTrue(alice.messages.isEmpty());
	}

	@Test
	void arrowsOnProtectedPlayersAreCancelledAndRemoved() throws Exception {
		Shot arrow = new Shot(EntityType.ARROW, alice, alice.location);
		Shot snowball = new Shot(EntityType.SNOWBALL, alice, alice.location);
		// Both projectiles are blocked, but only the arrow is expected to be removed, and by
		// default non-melee hits send no message.
		assertTrue(hit(arrow, bob, DamageCause.PROJECTILE).isCancelled());
		assertTrue(hit(snowball, bob, DamageCause.PROJECTILE).isCancelled());
		assertFalse(arrow.isValid());
		assertTrue(snowball.isValid());
		assertTrue(alice.messages.isEmpty());

		// With non-melee messages on, a blocked arrow gives the same two lines as melee.
		start("Send PVP Disabled Messages On Non-Melee: true");
		hit(new Shot(EntityType.ARROW, alice, alice.location), bob, DamageCause.PROJECTILE);
		assertEquals(2, alice.messages.size());
	}

	@Test
	void splashPotionsLoseTheirBannedEffectsOnProtectedPlayers() {
		bob.addPotionEffect(POISON);
		bob.addPotionEffect(SPEED);
		server.callEvent(new PotionSplashEvent(new Potion(alice, alice.location, POISON, SPEED), List.of(bob)));
		// Three ticks let the scheduled clean-up strip poison while speed stays.
		server.tick(3);
		assertFalse(bob.hasPotionEffect(PotionEffectType.POISON));
		assertTrue(bob.hasPotionEffect(SPEED.getType()));
		// Poison damage right after the clean-up is still cancelled, but two ticks later it goes
		// through, so this protection lasts only a few ticks.
		assertTrue(server.callEvent(new EntityDamageEvent(bob, DamageCause.POISON)).isCancelled());
		server.tick(2);
		assertFalse(server.callEvent(new EntityDamageEvent(bob, DamageCause.POISON)).isCancelled());
	}

	@Test
	void lingeringCloudsAreJudgedAsTheirThrower() {
		Cloud cloud = new Cloud(new PotionData(PotionType.POISON), alice.location, SPEED);
		// The splash tags the cloud with its thrower's name under the Player metadata key, so the
		// cloud's later apply and damage events are judged as alice.
		server.callEvent(new LingeringPotionSplashEvent(new Potion(alice, alice.location), cloud));
		assertEquals("alice", cloud.getMetadata("Player").get(0).asString());
		bob.addPotionEffect(POISON);
		server.callEvent(new AreaEffectCloudApplyEvent(cloud, List.of(bob)));
		server.tick(3);
		assertFalse(bob.hasPotionEffect(PotionEffectType.POISON));
		assertTrue(hit(cloud, bob, DamageCause.MAGIC).isCancelled());

		// With both players on, the thrower leaving makes the next apply remove the cloud and
		// strip even the speed bob just gained.
		pvpOn(alice, bob);
		server.quit(alice);
		bob.addPotionEffect(SPEED);
		server.callEvent(new AreaEffectCloudApplyEvent(cloud, List.of(bob)));
		assertFalse(cloud.isValid());
		server.tick(3);
		assertFalse(bob.hasPotionEffect(SPEED.getType()));
	}

	@Test
	void explosionsSpareProtectedEntitiesAndLitOnesAreJudgedAsTheirPlayer() {
		// While bob is off, he is shielded from block explosions, entity explosions and TNT with
		// no source.
		assertTrue(server.callEvent(new EntityDamageEvent(bob, DamageCause.BLOCK_EXPLOSION)).isCancelled());
		assertTrue(server.callEvent(new EntityDamageEvent(bob, DamageCause.ENTITY_EXPLOSION)).isCancelled());
		assertTrue(hit(new Tnt(null, bob.location), bob, DamageCause.ENTITY_EXPLOSION).isCancelled());
		pvpOn(bob);
		// Once bob is on, block explosions hit him, but TNT lit by alice is judged as her and is
		// still blocked.
		assertFalse(server.callEvent(new EntityDamageEvent(bob, DamageCause.BLOCK_EXPLOSION)).isCancelled());
		assertTrue(hit(new Tnt(alice, bob.location), bob, DamageCause.ENTITY_EXPLOSION).isCancelled());
		Crystal crystal = new Crystal(bob.location);
		// The crystal's last damage cause is alice's hit, which is how its explosion is traced
		// back to her.
		crystal.lastDamageCause = hit(alice, crystal, DamageCause.ENTITY_ATTACK);
		assertTrue(hit(crystal, bob, DamageCause.ENTITY_EXPLOSION).isCancelled());
		pvpOn(alice);
		assertFalse(hit(crystal, bob, DamageCause.ENTITY_EXPLOSION).isCancelled());
	}

	@Test
	void lightningSparesProtectedPlayersAndPetsAndPutsOutTheirFire() {
		World world = bob.getWorld();
		// Only the fire at (1, 65, -1) is expected to be put out, and the fire at (3, 64, 0) lies
		// outside the cleared area.
		world.getBlockAt(1, 65, -1).setType(Material.FIRE);
		world.getBlockAt(3, 64, 0).setType(Material.FIRE);
		assertTrue(hit(new Lightning(bob.location), bob, DamageCause.LIGHTNING).isCancelled());
		assertEquals(Material.AIR, world.getBlockAt(1, 65, -1).getType());
		assertEquals(Material.FIRE, world.getBlockAt(3, 64, 0).getType());
		assertTrue(hit(new Lightning(bob.location), new TameWolf(bob.location, bob), DamageCause.LIGHTNING).isCancelled());
		pvpOn(bob);
		assertFalse(hit(new Lightning(bob.location), bob, DamageCause.LIGHTNING).isCancelled());
	}

	@Test
	void petsAreJudgedByTheirOwner() {
		TameWolf bobsWolf = new TameWolf(bob.location, bob);
		// Alice's wolf starts at x 20, so the later check can see that it was sent back to alice.
		TameWolf alicesWolf = new TameWolf(new Location(alice.getWorld(), 20, 64, 0), alice);
		assertTrue(hit(alice, bobsWolf, DamageCause.ENTITY_ATTACK).isCancelled());
		assertTrue(hit(new Shot(EntityType.ARROW, alice, alice.location), bobsWolf, DamageCause.PROJECTILE).isCancelled());

		// Targeting a protected player is cancelled and the wolf's target is cleared.
		assertTrue(server.callEvent(new EntityTargetEvent(alicesWolf, bob)).isCancelled());
		assertNull(alicesWolf.target);
		alicesWolf.target = bob;
		// The target is set again so that the attack itself is tested. It is cancelled and the
		// wolf is teleported to its owner.
		assertTrue(hit(alicesWolf, bob, DamageCause.ENTITY_ATTACK).isCancelled());
		assertEquals(alice.location, alicesWolf.location);
		alicesWolf.target = bobsWolf;
		assertTrue(hit(alicesWolf, bobsWolf, DamageCause.ENTITY_ATTACK).isCancelled());

		pvpOn(alice, bob);
		assertFalse(hit(alice, bobsWolf, DamageCause.ENTITY_ATTACK).isCancelled());
		assertFalse(server.callEvent(new EntityTargetEvent(alicesWolf, bob)).isCancelled());
	}

	@Test
	void anOfflineOwnerBlocksEverythingOnTheirPet() {
		TameWolf bobsWolf = new TameWolf(bob.location, bob);
		pvpOn(alice, bob);
		server.quit(bob);
		assertTrue(hit(alice, bobsWolf, DamageCause.ENTITY_ATTACK).isCancelled());
		// Index 0 is the PvP ENABLED reply, so the offline-owner line is second.
		assertEquals(List.of(msg("Animal Owner Offline")), alice.messages.subList(1, 2));
		// Damage with no attacker, fire from an arrow and a poison splash are all blocked on the
		// pet of an offline owner.
		assertTrue(server.callEvent(new EntityDamageEvent(bobsWolf, DamageCause.WITHER)).isCancelled());
		assertTrue(server.callEvent(new EntityCombustByEntityEvent(new Shot(EntityType.ARROW, alice, alice.location), bobsWolf)).isCancelled());
		server.callEvent(new PotionSplashEvent(new Potion(alice, alice.location, POISON), List.<LivingEntity>of(bobsWolf)));
		assertTrue(server.callEvent(new EntityDamageEvent(bobsWolf, DamageCause.POISON)).isCancelled());

		assertTrue(server.callEvent(new EntityTargetEvent(bobsWolf, alice)).isCancelled());
		// Besides cancelling its target, the plug-in makes the pet sit.
		assertTrue(bobsWolf.sitting);
	}

	@Test
	void flameArrowsNeedBothPlayersOn() {
		Shot arrow = new Shot(EntityType.ARROW, alice, alice.location);
		assertTrue(server.callEvent(new EntityCombustByEntityEvent(arrow, bob)).isCancelled());
		pvpOn(alice, bob);
		assertFalse(server.callEvent(new EntityCombustByEntityEvent(arrow, bob)).isCancelled());
	}

	@Test
	void playersWithPvpOnStopFlying() {
		pvpOn(alice, bob);
		alice.allowFlight = bob.allowFlight = true;
		// The flight bypass permission keeps bob flying through the tick that grounds alice.
		bob.permissions.put("tau.togglepvp.flightbypass", true);
		server.toggleFlight(alice, true);
		server.toggleFlight(bob, true);
		server.tick();
		assertFalse(alice.flying || alice.allowFlight);
		assertTrue(bob.flying);

		bob.permissions.clear();
		// Once the permission is gone, being hit stops bob flying straight away.
		hit(alice, bob, DamageCause.ENTITY_ATTACK);
		assertFalse(bob.flying);
	}

	@Test
	void teleportingIntoAForcePvpWorldSaysPvpHasNoEffect() throws Exception {
		start("Force PVP Enabled Worlds: [arena]");
		server.callEvent(new PlayerTeleportEvent(alice, new Location(server.world("arena"), 0, 64, 0)));
		// Only the teleport into the force-PvP world is announced, and bob's teleport to his own
		// spot sends nothing.
		server.callEvent(new PlayerTeleportEvent(bob, bob.location));
		assertEquals(List.of(msg("MSG In PVP Enabled World ON Pvp CMD")), alice.messages);
		assertTrue(bob.messages.isEmpty());
	}

	@Test
	void blockedCommandsAreRefusedInCombat() {
		pvpOn(alice, bob);
		server.type(alice, "/spawn");
		// Out of combat, /spawn runs and leaves one console line.
		assertEquals(1, server.console.messages.size());
		hit(alice, bob, DamageCause.ENTITY_ATTACK);
		server.type(alice, "/Spawn");
		server.type(alice, "/spawn home");
		// Alice's first message is her PvP ENABLED reply, so the combat refusal is the second.
		assertEquals(msg("Blocked Combat Command Message"), alice.messages.get(1));
		assertEquals(2, server.console.messages.size());
	}
}
