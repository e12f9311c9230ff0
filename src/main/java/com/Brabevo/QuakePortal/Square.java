package com.Brabevo.QuakePortal;

/**
 * Declared as a field type of OpenGLRenderer, which never creates or draws one.
 */
class Square {
}
