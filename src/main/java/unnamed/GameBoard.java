package unnamed;

import java.util.Arrays;

/**
 * A tic-tac-toe board of nine cells, numbered 0 to 8 row by row.
 */
public class GameBoard {
    private static final char EMPTY = ' ';
    private final char[] cells = new char[9];

    public GameBoard() {
        reset();
    }

    public void reset() {
        Arrays.fill(cells, EMPTY);
    }

    public void setMove(char mark, int index) {
        cells[index] = mark;
    }

    /**
     * The first free cell, or -1 when the board is full.
     */
    public int nextMove() {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == EMPTY) {
                return i;
            }
        }
        return -1;
    }
}
