import javax.microedition.lcdui.Graphics;

// SpriteObject 精灵帧动画类
public final class SpriteObject
{
	public GameView	game;
	public int	animationType;
	public int	column;
	public int	row;
	public int				frame;
	public int				drift;
	public int				driftDirection;
	public short[]				frameParts  = null;
	public short[]				currentPart = null;

/**
 * driftDirection is ±1, and drift starts between -3 and 3.
 */
public SpriteObject(GameView gameView, int animType, int row, int column)
{
	game = gameView;
	animationType = animType;
	this.row = row;
	this.column = column;
	frame = 0;
	driftDirection = (game.random.nextInt() & 0x1) == 0 ? -1 : 1;
	drift = driftDirection * (game.random.nextInt() & 0x3);
}

/**
 * A negative frame is a wait: each call adds one and draws nothing. Returns false only when a type
 * 17 sprite finishes.
 */
public final boolean drawAndAdvance(Graphics graphics)
{
	if (frame < 0)
	{
		frame += 1;
		return true;
	}
	frameParts = game.animationFrames[animationType - 1][frame];
	
	// Cells are 16 px, plus 8 to reach the cell centre.
	int screenX = -game.cameraX + column * 16 + 8;
	int screenY = -game.cameraY + row * 16 + 8;
	switch (animationType)
	{
	case 9:
		// x advances 4 px per frame. drift swings between about -6 and 6 and is scaled by 3.
		screenX += frame * 16 / 4;
		screenY += drift * 3;
		drift += driftDirection;
		if ((drift > 5) || (drift < -5))
			driftDirection = -driftDirection;
		break;
	case 6:
	case 7:
		screenX -= frame * 16 / 4;
		break;
	case 14:
		screenX -= frame * 16 / 4;
		screenY += drift * 3;
		drift += driftDirection;
		if ((drift > 5) || (drift < -5))
			driftDirection = -driftDirection;
		break;
	case 17:
		if (frame == 5) {
			screenY += drift * 16 / 2;
		}
		break;
	}
	for (int i = 0; i < frameParts.length; i += 3)
	{
		currentPart = game.clipData[frameParts[i]];
		game.drawClip(graphics, currentPart, screenX, screenY, frameParts[(i + 1)], frameParts[(i + 2)], false);
	}
	boolean isEnd = false;
	if (++frame >= game.animationFrames[(animationType - 1)].length) {
		isEnd = true;
	}
	switch (animationType)
	{
	case 5:
		if (isEnd)
		{
			// Type 5 rests 10 to 25 calls before replaying.
			frame = -(10 + (game.random.nextInt() & 0xF));
		}
		break;
	case 9:
		if (isEnd)
		{
			frame = 0;
			
			column += 1;
			// Moving sprites wrap around the map width after each full cycle.
			if (column >= game.mapWidth) {
				column = 0;
			}
		}
		break;
	case 6:
	case 7:
	case 14:
		if (isEnd)
		{
			frame = 0;
			
			column -= 1;
			if (column < 0) {
				column = (game.mapWidth - 1);
			}
		}
		break;
	case 17:
		if (frame < 6)
		{
			// Reaching frame 5 makes this sprite wait 50 to 81 calls. It also spawns a copy one
			// row down, starting at frame 5 with drift 0.
			if (frame != 5) break;
			frame = -(50 + (game.random.nextInt() & 0x1F));
			SpriteObject spriteObj = new SpriteObject(game, 17, row + 1, column);
			spriteObj.frame = 5;
			spriteObj.drift = 0;
			game.sprites.addElement(spriteObj);
		}
		else
		{
			// The copy holds frame 5 and moves down one row every two calls, with drift 0 then
			// 1 giving 0 and 8 px. After each row, once the cell below is no longer free (blocked
			// or past the map's edge), it goes on to frame 6.
			if (frame == 6)
			{
				frame -= 1;
				
				drift += 1;
				if (drift >= 2)
				{
					drift = 0;
					row += 1;
					if (!game.isFreeCell(row + 1, column)) {
						frame = 6;
					}
				}
			}
			else if (isEnd)
			{
				frame -= 1;
				return false;
			}
		}
		break;		
	}
	return true;
}
}
