package app.util2

import app.util2.c_2
import app.util2.f

/**
 * Obtenir l'instance par défaut
 */
fun c_2.getAppInstance(): f =
    f.k()
