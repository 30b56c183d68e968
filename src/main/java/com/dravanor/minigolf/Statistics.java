package com.dravanor.minigolf;

/**
 * Holds one gamestatistics row: the strokes a player took on one hole.
 */
public class Statistics {
	private long id;
	String player;
	int hole;
	int score;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStatistics(String player, int hole, int score) {
		this.player = player;
		this.hole = hole;
		this.score = score;
	}
}
