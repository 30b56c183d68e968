package com.dravanor.minigolf;

/**
 * Holds one gameresults row: a player's name and the points of one round.
 */
public class Result {
	private long id;
	String player;
	int points;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setResult(String player, int points) {
		this.player = player;
		this.points = points;
	}
}
