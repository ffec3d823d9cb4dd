/*
 * Holds one letter's score and bag frequency and turns the frequency into a tile count scaled by
 * TileDistribution, with a fixed count for blanks and none for letters with non-positive
 * frequency.
 */
package com.almera.rack;

public final class TileBonus
{
    public final byte letterIndex;
    public final int score;

    private final float frequency;

    public TileBonus(int letterIndex, int score, float frequency)
    {
        this.letterIndex = (byte) letterIndex;
        this.score = score;
        this.frequency = frequency;
    }

    public final int getCount()
    {
        int count;

        // There are always 2 blanks.
        if (GameLogic.isBlank(this.letterIndex))
        {
            count = 2;
        }
        else if (this.isDrawn())
        {
            float letterScale = TileDistribution.getScale();
            // Example: frequency 4.5 at scale 2 gives 9 tiles, while frequency 0.1 at scale 1
            // rounds to 0 but still gives 1, so a drawn letter never has zero tiles.
            count = Math.max(1, Math.round(this.frequency * letterScale));
        }
        else
        {
            count = 0;
        }

        return count;
    }

    public final boolean isDrawn()
    {
        // A zero or negative frequency means the letter is not in the bag.
        return this.frequency > 0;
    }

    public final boolean hasScore()
    {
        return this.score > 0;
    }
}
