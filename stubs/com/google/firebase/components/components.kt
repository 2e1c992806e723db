// Stand-in for Firebase's component registrar, handed in by its caller.
package com.google.firebase.components

interface ComponentRegistrar { fun getComponents(): List<*> }
