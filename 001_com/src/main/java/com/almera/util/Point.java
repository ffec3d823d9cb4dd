/*
 * Mutable integer x, y pair whose setters and offset return this for chaining.
 */
package com.almera.util;

public final class Point
{
    public int x;
    public int y;

    public Point()
    {
        this.set(0, 0);
    }

    public final Point set(final Point point)
    {
        return point == null ? this.set(0, 0) : this.set(this.x = point.x, this.y = point.y);
    }

    public final Point set(final int x, final int y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * With swap false the first argument is added to y and the second to x, so offset(2, 5, false)
     * adds 5 to x and 2 to y. With swap true the first argument goes to x.
     */
    public final Point offset(int y, int x, final boolean swap)
    {
        if (swap)
        {
            final int t = x;
            x = y;
            y = t;
        }

        return this.offset(x, y);
    }

    private Point offset(final int deltaX, final int deltaY)
    {
        this.x += deltaX;
        this.y += deltaY;
        return this;
    }
}
