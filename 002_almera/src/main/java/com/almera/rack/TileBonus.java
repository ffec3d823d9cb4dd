package com.almera.rack;

public final class TileBonus
{
    public final byte letterIndex;
    public final int wordMultiplier;

    private final float letterMultiplier;

    public TileBonus(int letterIndex, int wordMultiplier, float letterMultiplier)
    {
        this.letterIndex = (byte) letterIndex;
        this.wordMultiplier = wordMultiplier;
        this.letterMultiplier = letterMultiplier;
    }

    public final int getPoints()
    {
        int points;

        // Percent letters always give 2 points.
        if (GameLogic.isBlank(this.letterIndex))
        {
            points = 2;
        }
        else if (this.hasLetterMultiplier())
        {
            float letterScale = TileDistribution.getScale();
            // Scaled and rounded, but never below 1, e.g. 1.5 × 1.0 gives 2.
            points = Math.max(1, Math.round(this.letterMultiplier * letterScale));
        }
        else
        {
            points = 0;
        }

        return points;
    }

    public final boolean hasLetterMultiplier()
    {
        // Zero or negative multipliers count as no multiplier.
        return this.letterMultiplier > 0;
    }

    public final boolean hasWordMultiplier()
    {
        return this.wordMultiplier > 0;
    }
}
