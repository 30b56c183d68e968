/*
 * Checks the rules behind the scoreboard and statistics by reading and writing the app's database
 * through its data sources, outside their screens. Each helper opens a source, makes one call and
 * closes it again, so tests can seed rows before a screen is started and read them back after a
 * round. The trimming test seeds seven results, then sends two finished rounds through the menu's
 * onActivityResult and checks that the scoreboard keeps eight rows.
 */
package com.dravanor.minigolf;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the scoreboard and the statistics rest on, beyond what their screens show. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	static List<String> results() {
		ResultsDataSource source = new ResultsDataSource(Host.context());
		source.open();
		List<String> results = source.getAllResults();
		source.close();
		return results;
	}

	static List<String> statistics() {
		StatsDataSource source = new StatsDataSource(Host.context());
		source.open();
		List<String> statistics = source.getAllStatistics(null);
		source.close();
		return statistics;
	}

	static void store(String player, int points) {
		ResultsDataSource source = new ResultsDataSource(Host.context());
		source.open();
		source.createResult(player, points);
		source.close();
	}

	static void store(String player, int hole, int score) {
		StatsDataSource source = new StatsDataSource(Host.context());
		source.open();
		source.createStatistics(player, hole, score);
		source.close();
	}

	@Test
	public void emptyTablesGiveJustTheHeaders() {
		// Both lists are flat, header cells first, so with empty tables only the header row is
		// left.
		assertEquals(Arrays.asList("Player", "Points"), results());
		assertEquals(Arrays.asList("Hole", "Average", "Best"), statistics());
	}

	@Test
	public void fromTheNinthStoredRoundTheWorstIsDropped() {
		MiniGolfMainActivity main = Host.menu();
		// Seven rounds, worth 30 to 36 points, are stored.
		for (int points = 30; points < 37; points++) {
			store("Ana", points);
		}
		MiniGolfMainActivity.user_name = "Bo";
		MiniGolfMainActivity.last_score = 50;
		// The menu stores user_name with last_score, so Bo's 50 becomes the eighth round: 2 header
		// cells plus 8 rows of 2 cells gives 18.
		main.onActivityResult(1, 50, null);
		assertEquals(2 + 8 * 2, results().size());

		MiniGolfMainActivity.last_score = 29;
		// A ninth round of 29 keeps the count at 18 because the 50 is dropped.
		main.onActivityResult(1, 29, null);
		List<String> results = results();
		assertEquals(2 + 8 * 2, results.size());
		// Rows come lowest first, so Bo's 29 follows the header and the highest remaining score,
		// 36, is the last cell.
		assertEquals(Arrays.asList("Bo", "29"), results.subList(2, 4));
		assertFalse(results.contains("50"));
		assertEquals("36", results.get(results.size() - 1));
		// Storing the round sets last_score back to 0.
		assertEquals(0, MiniGolfMainActivity.last_score);
	}
}
