/*
 * Exposes one shared array of twelve ids in ascending order; the class has no other members.
 */
package theme;

/**
 * Attribute ids of a styleable.
 */
public abstract class ThemeAttributes {

   public static final int[] attributes = {16842948, 16842987, 16842993, 2130968721, 2130968722, 2130968723,
         2130968724, 2130968725, 2130968767, 2130968838, 2130968870, 2130968876};
}
