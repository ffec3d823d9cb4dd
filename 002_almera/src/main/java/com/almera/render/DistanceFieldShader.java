/*
 * Compiles a shader that pairs a fixed distance field vertex shader with a fragment shader chosen
 * by the caller.
 */
package com.almera.render;

import static com.almera.util.ErrorReporter.reportFatal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class DistanceFieldShader extends ShaderProgram
{
    public DistanceFieldShader (String fragmentShaderPath)
    {
        super (Gdx.files.internal ("fnt/shaders/distancefield.vert"), Gdx.files.internal (fragmentShaderPath));
        
        // A failed compile is reported as fatal, together with the compiler log.
        if (!isCompiled ())
            reportFatal ("Shader compilation failed: " + getLog ());
    }
}
