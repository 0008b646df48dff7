/*
 * Keeps the w1.d_2 delegate given to the constructor in a final field.
 */
package app.map;

import f1.p_2;

public class DelegateHolder {

   private final w1.d_2 delegate;

   public DelegateHolder(w1.d_2 delegate) {
      this.delegate = (w1.d_2)p_2.m(delegate, "delegate");
   }

}
