/*
 * Unit tests for Puzzle, the board model. They cover its operator slots, results and hints for
 * each size, how a checked arrangement is evaluated, and that checking leaves the board unchanged.
 * Host.solution tries permutations of 1..size in order and returns the first one the board
 * accepts.
 */
package com.garsaro.app;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PuzzleTest {

	@Test
	public void everySizeHasItsOperatorSlotsResultsAndHints() {
		// Each row is {tiles, operator slots, results, hints}. For 9 tiles, 2 slots on each of 3
		// rows and 3 columns give 12 slots and 6 results. For 16 tiles, 3 slots on 8 lines give 24
		// slots and 8 results.
		int[][] sizes = {{4, 4, 4, 0}, {6, 7, 5, 0}, {9, 12, 6, 1}, {16, 24, 8, 1}};
		for (int[] size : sizes) {
			Puzzle puzzle = new Puzzle(size[0], 4);
			assertEquals(size[1], puzzle.getOperators().size());
			assertEquals(size[2], puzzle.getResults().size());
			assertEquals(size[3], puzzle.getHints().size());
			assertTrue(puzzle.getPermutation().isEmpty());
			for (Integer[] hint : puzzle.getHints()) {
				assertTrue(hint[0] >= 1 && hint[0] <= size[0] && hint[2] == -1);
			}
		}
	}

	@Test
	public void plusOnlyResultsAreTheRowAndColumnSums() {
		Puzzle puzzle = new Puzzle(4, 1);
		// With 1 as the second argument, every slot holds 2, which the sums below show is plus.
		assertEquals(Arrays.asList(2, 2, 2, 2), puzzle.getOperators());
		List<Integer> tiles = Host.solution(puzzle, new ArrayList<Integer>(), 4);
		assertNotNull(tiles);
		// Results run rows first, then columns: for tiles a b / c d, they are a+b, c+d, a+c, b+d.
		assertEquals(Arrays.asList(tiles.get(0) + tiles.get(1), tiles.get(2) + tiles.get(3),
				tiles.get(0) + tiles.get(2), tiles.get(1) + tiles.get(3)), puzzle.getResults());
	}

	@Test
	public void aRowOfFourTakesTimesAndDivideFirstThenLeftToRight() {
		Puzzle puzzle = new Puzzle(16, 1);
		// Row one reads 1 + 8 / 4 * 2 = 5; every other line adds.
		puzzle.getOperators().set(1, 3);
		puzzle.getOperators().set(2, 4);
		puzzle.getResults().clear();
		// Rows two to four sum to 21, 42 and 58, and the columns sum to 26, 37, 36 and 37. Row one
		// gives 5 only when divide and times go first, since plain left to right gives (1 + 8) / 4
		// * 2 = 4.5.
		puzzle.getResults().addAll(Arrays.asList(5, 21, 42, 58, 26, 37, 36, 37));
		assertTrue(Host.valid(puzzle, Arrays.asList(1, 8, 4, 2, 3, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16)));
	}

	@Test
	public void checkRejectsEmptySquaresAndKeepsTheOperators() {
		Puzzle puzzle = new Puzzle(9, 4);
		List<Integer> operators = new ArrayList<Integer>(puzzle.getOperators());
		// Host.solution may try up to 9! = 362,880 arrangements for this board.
		List<Integer> tiles = Host.solution(puzzle, new ArrayList<Integer>(), 9);
		assertTrue(Host.valid(puzzle, tiles));

		List<Integer> oneEmpty = new ArrayList<Integer>(tiles);
		// Square 4 is the centre of the 3 x 3 board, and -1 leaves it empty.
		oneEmpty.set(4, -1);
		assertFalse(Host.valid(puzzle, oneEmpty));
		assertFalse(Host.valid(puzzle, Collections.nCopies(9, -1)));
		// Checking never rewrites an operator, even for a division that is not exact.
		assertEquals(operators, puzzle.getOperators());
	}
}
