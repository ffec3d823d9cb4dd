/*
 * Compiles a distance-field text shader from a fixed vertex program and a fragment file chosen by
 * the caller. It maps one smoothing value onto lower and upper edge thresholds centred on 0.5.
 */
package com.almera.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.almera.util.ErrorReporter;

/** Distance field text shader with a selectable fragment program. */
public final class DistanceFieldShader	extends ShaderProgram {
	public DistanceFieldShader(final String fragmentName) {
		super(Gdx.files.internal("fnt/shaders/distancefield.vert"),
				Gdx.files.internal(fragmentName));
		// If compilation fails, a fatal error is reported and the shader log is included in the
		// message.
		if (!this.isCompiled()) {
			ErrorReporter.reportFatalError("Shader compilation failed: "+this.getLog());
		}
	}
	
	public final void setSmoothing(final float smoothing) {
		// For example, smoothing 0.4 gives s = 0.2, so u_lower is 0.3 and u_upper is 0.7. Clamping
		// keeps the pair within 0 to 1.
		final float s = 0.5f * MathUtils.clamp(smoothing, 0f, 1f);
		this.setUniformf("u_lower", 0.5f - s);
		this.setUniformf("u_upper", 0.5f + s);
	}
}
