package com.almera.util;

/**
 * Represents a 2D location.
 */
public final class Point{
	public int x, y;
    
    /**
     * Creates a point with origin coordinates.
     */
    public Point(){
    	set(0, 0);
    }

    /**
     * Copies a point.
     */
    public final Point set(final Point point){
    	// A null source resets this point to the origin instead of throwing.
    	if (point == null) return set(0, 0);
    	x = point.x;
    	y = point.y;
    	return set(point.x, point.y);
    }
    
    /**
     * Sets the coordinates of this point.
     */
    public final Point set(final int x, final int y){
    	this.x = x;
    	this.y = y;
    	return this;
    }

    /**
     * Moves this point.
     * @param horizontal X distance of move, or Y distance if not portrait.
     * @param vertical Y distance of move, or X distance if not portrait.
     */
    public final Point offset(final int horizontal, final int vertical, final boolean isPortrait){
    	// When not portrait the distances swap axes, e.g. offset(2, 5, false) adds 5 to x and 2 to
    	// y.
    	if (isPortrait){
    		x += horizontal;
    		y += vertical;
    	} else{
    		x += vertical;
    		y += horizontal;
    	}
    	return this;
    }
}
