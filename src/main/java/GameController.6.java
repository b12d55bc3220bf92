import javax.microedition.lcdui.Image;

public final class GameController
{

	// game global intance.
	private GameCanvas game;

	private AnimData animData;
	private Image[] tileImages;
	AnimPlayer player;
	/**
	 * Positions are in units of four per tile, so posX / 4 is the tile column; for example, posX
	 * 10 falls in column 2.
	 */
	private int posX, posY;

	/**
	 * Indexed [row][column]; the run checks throw ArrayIndexOutOfBoundsException when the
	 * neighbouring row or column lies outside the map.
	 */
	private int[][] tileMap;

	// returns true if the four tiles in the row just above the 4x4 block
	// at (posX, posY) all hold the given tile type
	private boolean hasRunAbove(int type)
	{
		// Needs posY / 4 of at least 1.
		boolean ret = false;
		// addressing the element of 2D Array [][]
		if ((tileMap[(posY / 4) - 1][posX / 4] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 1] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 2] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 3] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the row just below the block
	// all hold the given tile type
	private boolean hasRunBelow(int type)
	{
		boolean ret = false;
		// Row posY / 4 + 4 is the first row past the block.
		if ((tileMap[(posY / 4) + 4][posX / 4] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 1] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 2] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 3] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the column just left of the block
	// all hold the given tile type
	private boolean hasRunLeft(int type)
	{
		boolean ret = false;
		// Needs posX / 4 of at least 1.
		if ((tileMap[posY / 4][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 1][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 2][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 3][posX / 4 - 1] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the column just right of the block
	// all hold the given tile type
	private boolean hasRunRight(int type)
	{
		boolean ret = false;
		if ((tileMap[posY / 4][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 1][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 2][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 3][posX / 4 + 4] == type))
			ret = true;
		return ret;
	}

}
