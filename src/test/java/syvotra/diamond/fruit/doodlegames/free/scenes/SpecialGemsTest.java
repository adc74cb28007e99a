/*
 * Checks each special gem on level 6 in two steps. A laid-out board lets one swap make the gem,
 * then a second layout sets up a match that triggers it, and cleared() compares the cleared cells
 * with a picture of the board. The last test sets two special types directly and swaps them to
 * check a combo. The @Before method gives every test a fresh level 6.
 */
package syvotra.diamond.fruit.doodlegames.free.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import syvotra.diamond.fruit.doodlegames.free.entities.Gem;
import syvotra.diamond.fruit.doodlegames.free.entities.PlayHarness;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Special gems made by 4-, L- and 5-matches, what each clears when triggered, and a swap combo. */
public class SpecialGemsTest extends PlayHarness {
	@Before
	public void playLevel6() {
		start();
		play(6);
	}

	/** Asserts which cells' gems are being cleared (or gone), as "x" (cleared) and "." (kept) rows, top first. */
	private void cleared(String... rows) {
		// v counts from the bottom while the pictures are written top first, so row v is rows[7 -
		// v]. A cell counts as cleared when its gem is gone or marked matched.
		for (int v = 0; v < 8; v++)
			for (int u = 0; u < 8; u++)
				assertEquals(u + "," + v, rows[7 - v].charAt(u) == 'x', gem(u, v) == null || gem(u, v).isMatched());
	}

	@Test
	public void fourInAColumnMakesALightningThatClearsItsRow() {
		layout("40123401",
				"23401234",
				"01234012",
				"34002340",
				"12340123",
				"40103401",
				"23401234",
				"01234012");
		swap(4, 3, 3, 3); // 0 0 [0] 0 in column 3
		settle();
		// The zeros run from (3,1) to (3,4), and the lightning stays at the lowest of them, (3,1).
		assertEquals(Gem.TYPE_LIGHTNING_H, gem(3, 1).type());
		// The '.' keeps the lightning made by the first swap at (3,1). The rest of the board is
		// laid out around it.
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40120401",
				"234.1034",
				"01234012");
		swap(4, 2, 4, 1); // [0] makes three with the lightning in row 1
		until("the lightning strikes", () -> gem(0, 1).isMatched());
		// All of row 1 is cleared, not only the three gems of the match.
		cleared("........", "........", "........", "........", "........", "........", "xxxxxxxx", "........");
	}

	@Test
	public void anLMatchMakesAFlameThatClearsAroundIt() {
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12040123",
				"40100401",
				"23401234",
				"01234012");
		swap(1, 2, 2, 2); // 0 down column 2 and along row 2
		settle();
		// The zeros run up column 2 from row 2 to row 4 and along row 2 from column 2 to column 4.
		// The flame is left at their shared corner, (2,2).
		assertEquals(Gem.TYPE_FLAME, gem(2, 2).type());
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"42.03401",
				"23401234",
				"01234012");
		swap(4, 3, 4, 2);
		until("the flame explodes", () -> gem(1, 1).isMatched());
		// The flame at (2,2) clears the 3 by 3 block around it. The fourth x in row 2 is the
		// matched 0 at (4,2), just outside that block.
		cleared("........", "........", "........", "........", ".xxx....", ".xxxx...", ".xxx....", "........");
	}

	@Test
	public void fiveInARowMakesAHyperThatClearsTheSwappedColour() {
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23101234",
				"11211012");
		swap(2, 1, 2, 0); // 1 1 [1] 1 1
		settle();
		// The five in row 0 leave a hyper at the cell the swap moved into, (2,0).
		assertEquals(Gem.TYPE_HYPER, gem(2, 0).type());
		layout("40123401",
				"23401234",
				"01234012",
				"34012340",
				"12340123",
				"40123401",
				"23401234",
				"01.34012");
		// The gems are collected before the swap, so that afterwards they are checked by identity
		// rather than by whatever colour is then found in a cell.
		List<Gem> threes = new ArrayList<>();
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				if (gem(u, v).color() == 3) threes.add(gem(u, v));
		// The hyper is swapped with the 3 at (3,0), so colour 3 is the colour it clears.
		swap(2, 0, 3, 0);
		until("the hyper strikes", () -> threes.stream().allMatch(Gem::isMatched));
		for (int u = 0; u < 8; u++)
			for (int v = 0; v < 8; v++)
				assertEquals(u + "," + v, threes.contains(gem(u, v)) || u == 2 && v == 0, gem(u, v).isMatched());
	}

	@Test
	public void lightningSwappedWithFlameClearsThreeRowsAndColumns() {
		// The types are set directly with no layout, so the rest of the board is whatever level 6
		// dealt.
		gem(3, 4).setType(Gem.TYPE_LIGHTNING_H);
		gem(4, 4).setType(Gem.TYPE_FLAME);
		swap(3, 4, 4, 4);
		until("the combo strikes", () -> gem(0, 4).isMatched());
		// The cross is centred on (4,4), where the lightning moved. Rows 3..5 and columns 3..5 are
		// cleared end to end.
		cleared("...xxx..", "...xxx..", "xxxxxxxx", "xxxxxxxx", "xxxxxxxx", "...xxx..", "...xxx..", "...xxx..");
	}
}
