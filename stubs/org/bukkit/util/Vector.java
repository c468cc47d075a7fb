// Stand-in for Bukkit's Vector: a mutable 3D vector.
package org.bukkit.util;

/**
 * Lacks Bukkit's equals and hashCode, so vectors compare by identity.
 */
public class Vector {

	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector vec) {
		x -= vec.x;
		y -= vec.y;
		z -= vec.z;
		return this;
	}

	public Vector multiply(float m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector normalize() {
		double length = length();
		x /= length;
		y /= length;
		z /= length;
		return this;
	}

	public double getX() {
		return x;
	}

	public Vector setX(double x) {
		this.x = x;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector setZ(double z) {
		this.z = z;
		return this;
	}
}
