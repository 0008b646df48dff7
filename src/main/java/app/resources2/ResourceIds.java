/*
 * Holds int constants that each name a zero-based position and int arrays whose entries sit at
 * those positions, so a caller reads an entry as array[index]. No methods are declared; the only
 * code that runs is the static initialization that builds the arrays when the class loads. The
 * constants are compile-time constants copied into each class that reads them, while array
 * contents are read at run time, so a reordered array and its matching constants must change
 * together and readers be recompiled. Index values span 0 to 0x47 (71), and each is valid only
 * against an array longer than its value.
 */
package app.resources2;

/** Styleable attribute id arrays and the indices into them. */
public abstract class ResourceIds {
    /**
     * 0x4 is slot 4, the fifth entry. The same value is shared by indexK, indexa0, indexO1 and
     * others, so a constant's value alone does not tell which array it is meant for; pair each
     * constant with its array by how it is used, not by matching numbers.
     */
    public static final int indexA0 = 0x4;
    public static final int indexA3 = 0x6;
    /**
     * 0xc is 12. As a worked lookup, attrsGroupA[12] is 2130969023: the arrays are written eight
     * values per row, so slot 12 is the fifth value of the second row, which holds slots 8 to 15.
     */
    public static final int indexA6 = 0xc;
    /**
     * 0x14 is 20. From here the names A7 through Z7 climb by one to indexZ7 at 0x2d (45), and
     * indexa8 continues at 0x2e, so that run covers slots 20 to 59 with no gap. An index of 20
     * needs an array of at least 21 entries: attrsGroupA (29) qualifies, while attrsGroupE (6)
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int indexA7 = 0x14;
    public static final int indexA8 = 0x1;
    public static final int indexB0 = 0x5;
    public static final int indexB3 = 0x7;
    /**
     * Zero selects the first entry and is the only index that works on a single-entry array such
     * as attrsGroupB or attrsGroupH1; even 0 is out of range for the empty attrsGroupD and
     * attrsEmptyZ.
     */
    public static final int indexB5 = 0x0;
    public static final int indexB6 = 0xd;
    public static final int indexB7 = 0x15;
    public static final int indexB8 = 0x2;
    public static final int indexC0 = 0x6;
    public static final int indexC3 = 0x8;
    public static final int indexC5 = 0x1;
    public static final int indexC6 = 0xe;
    public static final int indexC7 = 0x16;
    /**
     * indexC0 is 6 and indexD0 is 8, with nothing in this run at 7, so the run is not a plain
     * count by letter and each value has to be read as written rather than inferred from its
     * neighbours.
     */
    public static final int indexD0 = 0x8;
    public static final int indexD3 = 0x9;
    public static final int indexD4 = 0x0;
    public static final int indexD5 = 0x2;
    public static final int indexD6 = 0xf;
    public static final int indexD7 = 0x17;
    public static final int indexE0 = 0x9;
    public static final int indexE2 = 0x0;
    public static final int indexE4 = 0x1;
    public static final int indexE5 = 0x3;
    public static final int indexE6 = 0x10;
    public static final int indexE7 = 0x18;
    public static final int indexF0 = 0xa;
    public static final int indexF2 = 0x1;
    public static final int indexF4 = 0x2;
    public static final int indexF5 = 0x4;
    public static final int indexF6 = 0x11;
    public static final int indexF7 = 0x19;
    /**
     * The single-letter names indexG through indexR count up from 0 to 0xb (11), one per letter;
     * indexW to indexZ, indexl to indext and indexw to indexy each restart at 0 the same way, so
     * all four runs share the low values.
     */
    public static final int indexG = 0x0;
    public static final int indexG0 = 0xb;
    public static final int indexG2 = 0x2;
    public static final int indexG3 = 0x0;
    public static final int indexG4 = 0x3;
    public static final int indexG5 = 0x5;
    public static final int indexG6 = 0x12;
    public static final int indexG7 = 0x1a;
    public static final int indexH = 0x1;
    public static final int indexH0 = 0xc;
    public static final int indexH2 = 0x3;
    public static final int indexH3 = 0x1;
    public static final int indexH4 = 0x4;
    public static final int indexH5 = 0x6;
    public static final int indexH6 = 0x13;
    public static final int indexH7 = 0x1b;
    public static final int indexI = 0x2;
    public static final int indexI0 = 0xd;
    public static final int indexI2 = 0x4;
    public static final int indexI3 = 0x2;
    public static final int indexI4 = 0x5;
    public static final int indexI5 = 0x7;
    public static final int indexI6 = 0x14;
    public static final int indexI7 = 0x1c;
    public static final int indexJ = 0x3;
    public static final int indexJ0 = 0xe;
    public static final int indexJ2 = 0x5;
    public static final int indexJ3 = 0x3;
    public static final int indexJ4 = 0x6;
    public static final int indexJ5 = 0x8;
    public static final int indexJ6 = 0x15;
    public static final int indexJ7 = 0x1d;
    public static final int indexK = 0x4;
    public static final int indexK0 = 0xf;
    public static final int indexK1 = 0x0;
    public static final int indexK3 = 0x4;
    public static final int indexK4 = 0x7;
    public static final int indexK5 = 0x9;
    public static final int indexK6 = 0x16;
    public static final int indexK7 = 0x1e;
    public static final int indexL = 0x5;
    public static final int indexL0 = 0x10;
    public static final int indexL1 = 0x1;
    public static final int indexL2 = 0x0;
    public static final int indexL3 = 0x6;
    public static final int indexL4 = 0x8;
    public static final int indexL6 = 0x17;
    public static final int indexL7 = 0x1f;
    public static final int indexM = 0x6;
    public static final int indexM0 = 0x11;
    public static final int indexM2 = 0x1;
    public static final int indexM3 = 0x7;
    public static final int indexM4 = 0x9;
    public static final int indexM6 = 0x18;
    public static final int indexM7 = 0x20;
    public static final int indexN = 0x7;
    public static final int indexN0 = 0x12;
    public static final int indexN1 = 0x1;
    public static final int indexN2 = 0x2;
    public static final int indexN3 = 0x8;
    public static final int indexN4 = 0xa;
    public static final int indexN5 = 0x2;
    public static final int indexN6 = 0x19;
    public static final int indexN7 = 0x21;
    public static final int indexO = 0x8;
    public static final int indexO0 = 0x13;
    public static final int indexO1 = 0x4;
    public static final int indexO2 = 0x3;
    public static final int indexO3 = 0x9;
    public static final int indexO4 = 0xb;
    public static final int indexO5 = 0x3;
    public static final int indexO6 = 0x1a;
    public static final int indexO7 = 0x22;
    public static final int indexP = 0x9;
    public static final int indexP0 = 0x14;
    public static final int indexP1 = 0x5;
    public static final int indexP2 = 0x4;
    public static final int indexP3 = 0xa;
    public static final int indexP4 = 0xc;
    public static final int indexP5 = 0x4;
    public static final int indexP7 = 0x23;
    public static final int indexQ = 0xa;
    public static final int indexQ0 = 0x15;
    public static final int indexQ1 = 0x6;
    public static final int indexQ2 = 0x5;
    public static final int indexQ4 = 0xd;
    public static final int indexQ5 = 0x5;
    /**
     * indexQ6 drops back to 0 right after indexO6 at 0x1a (26), and the run from here reaches
     * indexZ6 at 9; lowercase indexa6 then starts at 5, so indexa6 and indexV6 hold the same
     * value.
     */
    public static final int indexQ6 = 0x0;
    public static final int indexQ7 = 0x24;
    public static final int indexR = 0xb;
    public static final int indexR0 = 0x16;
    public static final int indexR1 = 0x8;
    public static final int indexR2 = 0x6;
    public static final int indexR4 = 0xe;
    public static final int indexR5 = 0x6;
    public static final int indexR6 = 0x1;
    public static final int indexR7 = 0x25;
    public static final int indexS0 = 0x17;
    public static final int indexS1 = 0x9;
    public static final int indexS2 = 0x7;
    public static final int indexS4 = 0xf;
    public static final int indexS6 = 0x2;
    public static final int indexS7 = 0x26;
    public static final int indexT0 = 0x18;
    public static final int indexT1 = 0xa;
    public static final int indexT2 = 0x8;
    public static final int indexT3 = 0x0;
    public static final int indexT4 = 0x10;
    public static final int indexT6 = 0x3;
    public static final int indexT7 = 0x27;
    public static final int indexU0 = 0x19;
    public static final int indexU1 = 0xb;
    public static final int indexU2 = 0x9;
    public static final int indexU3 = 0x1;
    public static final int indexU4 = 0x11;
    public static final int indexU6 = 0x4;
    public static final int indexU7 = 0x28;
    public static final int indexV0 = 0x1a;
    public static final int indexV1 = 0xc;
    public static final int indexV2 = 0xa;
    public static final int indexV4 = 0x12;
    public static final int indexV5 = 0x0;
    public static final int indexV6 = 0x5;
    public static final int indexV7 = 0x29;
    /**
     * A constant and its neighbour in the file can be far apart in value: indexW is 0 while
     * indexW0 on the next line is 0x1d (29). The order of declaration carries no meaning for
     * lookups; only each numeric value matters.
     */
    public static final int indexW = 0x0;
    public static final int indexW0 = 0x1d;
    public static final int indexW1 = 0xd;
    public static final int indexW2 = 0xb;
    public static final int indexW3 = 0x0;
    public static final int indexW4 = 0x13;
    public static final int indexW5 = 0x1;
    public static final int indexW6 = 0x6;
    public static final int indexW7 = 0x2a;
    public static final int indexX = 0x1;
    public static final int indexX0 = 0x1e;
    public static final int indexX1 = 0xe;
    public static final int indexX2 = 0xc;
    public static final int indexX3 = 0x1;
    public static final int indexX4 = 0x14;
    public static final int indexX5 = 0x2;
    public static final int indexX6 = 0x7;
    public static final int indexX7 = 0x2b;
    public static final int indexY = 0x2;
    public static final int indexY0 = 0x1f;
    public static final int indexY1 = 0x10;
    public static final int indexY2 = 0xd;
    public static final int indexY4 = 0x15;
    public static final int indexY5 = 0x3;
    public static final int indexY6 = 0x8;
    public static final int indexY7 = 0x2c;
    public static final int indexZ = 0x3;
    public static final int indexZ0 = 0x20;
    public static final int indexZ1 = 0x11;
    public static final int indexZ2 = 0xe;
    public static final int indexZ4 = 0x16;
    public static final int indexZ5 = 0x4;
    public static final int indexZ6 = 0x9;
    public static final int indexZ7 = 0x2d;
    public static final int indexa0 = 0x4;
    public static final int indexa1 = 0x21;
    public static final int indexa2 = 0x14;
    public static final int indexa3 = 0xf;
    public static final int indexa4 = 0x0;
    public static final int indexa5 = 0x17;
    public static final int indexa6 = 0x5;
    public static final int indexa7 = 0xa;
    /**
     * From 0x2e (46) the lowercase names ending in 8 climb to indexx8 at 0x47 (71), the largest
     * index in the class. Between indexn8 (0x3b) and indexo8 (0x3e) the values 0x3c and 0x3d are
     * skipped, and no constant anywhere in the class equals 60 or 61.
     */
    public static final int indexa8 = 0x2e;
    public static final int indexb0 = 0x5;
    public static final int indexb1 = 0x22;
    public static final int indexb2 = 0x16;
    public static final int indexb3 = 0x10;
    public static final int indexb4 = 0x1;
    public static final int indexb5 = 0x18;
    public static final int indexb6 = 0x6;
    public static final int indexb7 = 0xc;
    public static final int indexb8 = 0x2f;
    public static final int indexc0 = 0x6;
    public static final int indexc1 = 0x23;
    public static final int indexc3 = 0x13;
    public static final int indexc4 = 0x2;
    public static final int indexc5 = 0x19;
    public static final int indexc6 = 0x7;
    public static final int indexc7 = 0xe;
    public static final int indexc8 = 0x30;
    public static final int indexd0 = 0x7;
    public static final int indexd1 = 0x24;
    public static final int indexd2 = 0x0;
    public static final int indexd3 = 0x14;
    public static final int indexd5 = 0x1a;
    public static final int indexd6 = 0x8;
    public static final int indexd8 = 0x31;
    public static final int indexe0 = 0x8;
    public static final int indexe1 = 0x25;
    public static final int indexe3 = 0x15;
    public static final int indexe4 = 0x0;
    public static final int indexe5 = 0x1b;
    public static final int indexe6 = 0x9;
    /**
     * indexe7 and indexg7 are both 0. From indexg7 the lowercase names ending in 7 count up by one
     * to indexz7 at 0x13 (19), while indexa7, indexb7 and indexc7 sit apart at 0xa, 0xc and 0xe.
     */
    public static final int indexe7 = 0x0;
    public static final int indexe8 = 0x32;
    public static final int indexf0 = 0x9;
    public static final int indexf1 = 0x26;
    public static final int indexf4 = 0x1;
    public static final int indexf5 = 0x1e;
    public static final int indexf8 = 0x33;
    public static final int indexg0 = 0xa;
    public static final int indexg1 = 0x27;
    public static final int indexg3 = 0x0;
    public static final int indexg4 = 0x2;
    public static final int indexg5 = 0x1f;
    public static final int indexg7 = 0x0;
    public static final int indexg8 = 0x34;
    public static final int indexh0 = 0xb;
    public static final int indexh1 = 0x28;
    public static final int indexh3 = 0x1;
    public static final int indexh5 = 0x20;
    public static final int indexh7 = 0x1;
    public static final int indexh8 = 0x35;
    public static final int indexi0 = 0xc;
    public static final int indexi1 = 0x29;
    public static final int indexi2 = 0x0;
    public static final int indexi3 = 0x2;
    public static final int indexi4 = 0x0;
    public static final int indexi5 = 0x21;
    public static final int indexi7 = 0x2;
    public static final int indexi8 = 0x36;
    public static final int indexj0 = 0xd;
    public static final int indexj1 = 0x2b;
    public static final int indexj2 = 0x1;
    public static final int indexj3 = 0x3;
    public static final int indexj4 = 0x1;
    public static final int indexj5 = 0x22;
    public static final int indexj7 = 0x3;
    public static final int indexj8 = 0x37;
    public static final int indexk0 = 0xe;
    public static final int indexk1 = 0x2c;
    public static final int indexk2 = 0x2;
    public static final int indexk7 = 0x4;
    public static final int indexk8 = 0x38;
    public static final int indexl = 0x0;
    public static final int indexl0 = 0xf;
    public static final int indexl1 = 0x2d;
    public static final int indexl3 = 0x1;
    public static final int indexl4 = 0x0;
    public static final int indexl7 = 0x5;
    public static final int indexl8 = 0x39;
    public static final int indexm = 0x1;
    public static final int indexm0 = 0x10;
    public static final int indexm3 = 0x2;
    public static final int indexm4 = 0x1;
    public static final int indexm7 = 0x6;
    public static final int indexm8 = 0x3a;
    public static final int indexn = 0x2;
    public static final int indexn0 = 0x11;
    public static final int indexn3 = 0x3;
    public static final int indexn4 = 0x2;
    public static final int indexn7 = 0x7;
    public static final int indexn8 = 0x3b;
    public static final int indexo = 0x3;
    public static final int indexo0 = 0x12;
    public static final int indexo3 = 0x4;
    public static final int indexo4 = 0x3;
    public static final int indexo6 = 0x0;
    public static final int indexo7 = 0x8;
    public static final int indexo8 = 0x3e;
    public static final int indexp = 0x4;
    public static final int indexp0 = 0x13;
    public static final int indexp1 = 0x0;
    public static final int indexp3 = 0x6;
    public static final int indexp4 = 0x4;
    public static final int indexp6 = 0x1;
    public static final int indexp7 = 0x9;
    public static final int indexp8 = 0x3f;
    public static final int indexq = 0x5;
    public static final int indexq0 = 0x14;
    public static final int indexq1 = 0x1;
    public static final int indexq3 = 0x7;
    public static final int indexq5 = 0x0;
    public static final int indexq6 = 0x2;
    public static final int indexq7 = 0xa;
    public static final int indexq8 = 0x40;
    public static final int indexr = 0x6;
    public static final int indexr0 = 0x15;
    public static final int indexr3 = 0x8;
    public static final int indexr6 = 0x3;
    public static final int indexr7 = 0xb;
    public static final int indexr8 = 0x41;
    public static final int indexs = 0x7;
    public static final int indexs0 = 0x17;
    public static final int indexs1 = 0x0;
    public static final int indexs3 = 0x9;
    public static final int indexs6 = 0x4;
    public static final int indexs7 = 0xc;
    public static final int indexs8 = 0x42;
    public static final int indext = 0x8;
    public static final int indext1 = 0x1;
    public static final int indext6 = 0x5;
    public static final int indext7 = 0xd;
    public static final int indext8 = 0x43;
    public static final int indexu1 = 0x2;
    public static final int indexu3 = 0x0;
    public static final int indexu6 = 0x6;
    public static final int indexu7 = 0xe;
    public static final int indexu8 = 0x44;
    public static final int indexv3 = 0x1;
    public static final int indexv5 = 0x0;
    public static final int indexv6 = 0x7;
    public static final int indexv7 = 0xf;
    public static final int indexv8 = 0x45;
    public static final int indexw = 0x0;
    public static final int indexw3 = 0x2;
    public static final int indexw6 = 0x8;
    public static final int indexw7 = 0x10;
    public static final int indexw8 = 0x46;
    public static final int indexx = 0x1;
    public static final int indexx3 = 0x3;
    public static final int indexx5 = 0x0;
    public static final int indexx6 = 0x9;
    public static final int indexx7 = 0x11;
    /**
     * 0x47 is 71, so the array it is applied to needs at least 72 entries; attrsGroupf7 has
     * exactly 72, making 71 its last slot, and attrsGroupEE has 127.
     */
    public static final int indexx8 = 0x47;
    public static final int indexy = 0x2;
    public static final int indexy0 = 0x1;
    public static final int indexy3 = 0x4;
    public static final int indexy6 = 0xa;
    public static final int indexy7 = 0x12;
    public static final int indexz0 = 0x2;
    public static final int indexz3 = 0x5;
    public static final int indexz6 = 0xb;
    public static final int indexz7 = 0x13;
    /**
     * indexz8 is 0 although the other lowercase names ending in 8 climb from 46 to 71, so the
     * suffix does not predict the value.
     */
    public static final int indexz8 = 0x0;


	/**
	 * Each array below is a public static final field: final fixes only the reference, so an
	 * element written through any caller is seen by every reader. This one has 29 entries in
	 * ascending order, eight per row; slot n sits on row n/8 counted from zero at column n%8, so
	 * slot 20 (0x14) is the fifth value of the third row, 2130969355. Inserting or removing an
	 * entry shifts every later slot and changes what each index constant used with it selects.
	 */
	public static final int[] attrsGroupA = {
      2130968650, 2130968657, 2130968658, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881,
      2130968882, 2130968921, 2130968988, 2130968989, 2130969023, 2130969160, 2130969170, 2130969176,
      2130969177, 2130969181, 2130969201, 2130969226, 2130969355, 2130969544, 2130969599, 2130969623,
      2130969624, 2130969792, 2130969796, 2130969933, 2130969947
	};
	/**
	 * One entry, so only index 0 is valid. Its value, 16842931, also opens attrsGroupE1,
	 * attrsGroupC4 and attrsGroupy2, each time at slot 0.
	 */
	public static final int[] attrsGroupB = {
      16842931
	};
	/**
	 * One entry, 16843071. The same value is slot 0 of attrsGroupv0 and sits at other slots inside
	 * attrsGroupz1, attrsGroupA1 and attrsGroupC1, so an index that fits one array does not carry
	 * over to another.
	 */
	public static final int[] attrsGroupC = {
      16843071
	};
	/**
	 * Empty: its length is 0, so any index, 0 included, throws ArrayIndexOutOfBoundsException, and
	 * a loop over it runs zero times.
	 */
	public static final int[] attrsGroupD = {
	};
	/**
	 * Six entries. The first two, 2130968650 and 2130968657, match slots 0 and 1 of attrsGroupA,
	 * but slot 2 holds 2130968809 here and 2130968658 there, so shared leading values do not make
	 * the arrays interchangeable.
	 */
	public static final int[] attrsGroupE = {
      2130968650, 2130968657, 2130968809, 2130969160, 2130969796, 2130969947
	};
	public static final int[] attrsGroupF = {
      2130969056, 2130969207
	};
	/**
	 * Eight entries. Its slot 0, 16842994, is slot 1 in both attrsGroupm6 and attrsGroupK8,
	 * another case of one value at different positions.
	 */
	public static final int[] attrsGroupG = {
      16842994, 2130968714, 2130968717, 2130969343, 2130969344, 2130969540, 2130969731, 2130969740
	};
	/**
	 * Same six values in the same order as attrsGrouph6, yet a separate array object: writing to
	 * one leaves the other unchanged, and == between them is false while Arrays.equals is true.
	 */
	public static final int[] attrsGroupH = {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	/**
	 * 16843161 is slot 1 here, slot 0 in attrsGroupJ and the only entry of attrsGroupi6.
	 */
	public static final int[] attrsGroupI = {
      16842960, 16843161
	};
	public static final int[] attrsGroupJ = {
      16843161, 16843849, 16843850, 16843851
	};
	/**
	 * Nine entries; 2130969023 sits at slot 3 here, compared with slot 12 in attrsGroupA.
	 */
	public static final int[] attrsGroupK = {
      16842964, 16843919, 16844096, 2130969023, 2130969057, 2130969332, 2130969333, 2130969334,
      2130969781
	};
	public static final int[] attrsGroupU = {
      2130969772, 2130969773, 2130969777, 2130969778
	};
	public static final int[] attrsGroupV = {
      2130969328, 2130969329, 2130969330
	};
	/**
	 * A second empty array and a separate object from attrsGroupD: both have length 0 and reject
	 * every index, but == between them is false.
	 */
	public static final int[] attrsEmptyZ = {
	};
	public static final int[] attrsGroupAA = {
      16843033, 2130969760, 2130969930, 2130969931
	};
	/**
	 * Four entries, valid indices 0 to 3; 16843074 at slot 0 also appears at slot 2 of
	 * attrsGroupk6.
	 */
	public static final int[] attrsGroupBB = {
      16843074, 2130969926, 2130969927, 2130969928
	};
	/**
	 * Seven entries. 16842804 at slot 0 also starts attrsGroupDD, attrsGroupd4, attrsGroupy5,
	 * attrsGroupz5, attrsGroupy8 and attrsGroupD8, and is slot 1 of attrsGroupx0.
	 */
	public static final int[] attrsGroupCC = {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};
	/**
	 * 22 entries in rows of 8, 8 and 6, so the last valid index is 21. Its closing pair
	 * 2130969845, 2130969900 is also the closing pair of attrsGroupP6, at slots 20 and 21 here but
	 * 14 and 15 there.
	 */
	public static final int[] attrsGroupDD = {
      16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130969001, 2130969002,
      2130969003, 2130969004, 2130969006, 2130969007, 2130969008, 2130969009, 2130969027, 2130969089,
      2130969126, 2130969135, 2130969253, 2130969336, 2130969845, 2130969900
	};
	/**
	 * 127 entries, eight per row with seven on the last, so the last valid index is 126; it is
	 * long enough for every index constant in the class, whose largest value is 71.
	 */
	public static final int[] attrsGroupEE = {
      16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
      2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
      2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
      2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
      2130968609, 2130968610, 2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968642,
      2130968687, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968719, 2130968720,
      2130968754, 2130968765, 2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828,
      2130968829, 2130968850, 2130968852, 2130968863, 2130968892, 2130968942, 2130968972, 2130968980,
      2130968991, 2130968996, 2130969013, 2130969015, 2130969019, 2130969020, 2130969022, 2130969176,
      2130969195, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969346, 2130969347,
      2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969573, 2130969574,
      2130969575, 2130969598, 2130969600, 2130969632, 2130969634, 2130969635, 2130969636, 2130969692,
      2130969695, 2130969697, 2130969698, 2130969752, 2130969753, 2130969808, 2130969868, 2130969870,
      2130969871, 2130969872, 2130969874, 2130969875, 2130969876, 2130969877, 2130969888, 2130969889,
      2130969950, 2130969951, 2130969953, 2130969954, 2130970005, 2130970022, 2130970023, 2130970024,
      2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031
	};
	public static final int[] attrsGroupFF = {
      2130968651, 2130968661, 2130968662, 2130968664, 2130968665, 2130968666, 2130969178, 2130969179,
      2130969470, 2130969551, 2130970003, 2130970004
	};
	/**
	 * Nine entries, declared after attrsGroupFF; the order of fields in the file has no effect on
	 * lookups, only each array's internal order does.
	 */
	public static final int[] attrsGroupS = {
      16843065, 2130969167, 2130969202, 2130969484, 2130969718, 2130969720, 2130969962, 2130969965,
      2130969970
	};
	/**
	 * 17 entries. Slot 2 holds 2130969023, the value at slot 3 of attrsGroupK and slot 12 of
	 * attrsGroupA, and slots 13 to 15 hold 2130969566, 2130969568 and 2130969569, a trio repeated
	 * in attrsGroupVV and attrsGroupq2.
	 */
	public static final int[] attrsGroupT = {
      2130968616, 2130968659, 2130969023, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
      2130969080, 2130969081, 2130969171, 2130969479, 2130969543, 2130969566, 2130969568, 2130969569,
      2130969676
	};
	public static final int[] attrsGroupUU = {
      16843072, 2130968867, 2130969220
	};
	/**
	 * 24 entries. The seven values of attrsGroupq2 appear here as a contiguous run at slots 14 to
	 * 20, so slot k of attrsGroupq2 matches slot k + 14 here; for instance attrsGroupq2[0] and
	 * attrsGroupVV[14] are both 2130969362.
	 */
	public static final int[] attrsGroupVV = {
      16843039, 16843040, 16843840, 2130968659, 2130968673, 2130968674, 2130968675, 2130968676,
      2130968677, 2130968679, 2130968680, 2130968681, 2130968682, 2130969143, 2130969362, 2130969363,
      2130969364, 2130969566, 2130969568, 2130969569, 2130969572, 2130969704, 2130969712, 2130969717
	};
	public static final int[] attrsGroupt0 = {
      2130968625
	};
	public static final int[] attrsGroupu0 = {
      2130969631, 2130969715
	};
	/**
	 * 13 entries. Slots 8 to 12 hold 2130968883, 2130968884, 2130968886, 2130968887 and
	 * 2130968889, which attrsGroupL5 lists with 2130968885 and 2130968888 filling the gaps, so
	 * attrsGroupv0[10] and attrsGroupL5[3] hold the same 2130968886.
	 */
	public static final int[] attrsGroupv0 = {
      16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735, 2130968736,
      2130968883, 2130968884, 2130968886, 2130968887, 2130968889
	};
	public static final int[] attrsGroupw0 = {
      16843016, 2130968751, 2130968752, 2130968753
	};
	/**
	 * 46 entries (nine, then four rows of eight, then five), so indices 0 to 45 are valid; 0x2d,
	 * the value of indexZ7, would pick its last slot, 2130969905.
	 */
	public static final int[] attrsGroupx0 = {
      16842754, 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843173, 16843237,
      2130968757, 2130968758, 2130968762, 2130968763, 2130968766, 2130968767, 2130968768, 2130968770,
      2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968781, 2130968782,
      2130968783, 2130968785, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805,
      2130968806, 2130968807, 2130968808, 2130969042, 2130969168, 2130969182, 2130969187, 2130969678,
      2130969704, 2130969712, 2130969725, 2130969890, 2130969905
	};
	public static final int[] attrsGroupm1 = {
      2130968756, 2130968777, 2130968778, 2130968779, 2130969699, 2130969741, 2130969743
	};
	public static final int[] attrsGroupn1 = {
      2130969203, 2130969205, 2130969206
	};
	public static final int[] attrsGroupo1 = {
      2130968796, 2130968799
	};
	public static final int[] attrsGroupr1 = {
      2130968797, 2130969393, 2130969700
	};
	/**
	 * 24 entries in three full rows of eight; 2130969933 at slot 18 also appears at slot 27 of
	 * attrsGroupA.
	 */
	public static final int[] attrsGroupv1 = {
      2130968813, 2130968814, 2130968815, 2130968890, 2130969059, 2130969060, 2130969061, 2130969062,
      2130969063, 2130969064, 2130969065, 2130969066, 2130969074, 2130969137, 2130969473, 2130969686,
      2130969688, 2130969782, 2130969933, 2130969935, 2130969936, 2130969943, 2130969946, 2130969949
	};
	public static final int[] attrsGroupw1 = {
      2130969266, 2130969267
	};
	public static final int[] attrsGroupx1 = {
      16843173, 16843551, 16844359, 2130968626, 2130969249
	};
	/**
	 * Shares its first two values with attrsGroupF3, but slot 2 holds 2130968721 here and
	 * 2130968713 there; 2130968721 sits at slot 5 of attrsGroupF3.
	 */
	public static final int[] attrsGroupy1 = {
      16843015, 2130968711, 2130968721, 2130968722
	};
	/**
	 * Well over 100 entries. Its middle is a run from 2130969268 to 2130969323 in which every
	 * value appears except 2130969314, and the same run recurs with gaps of its own in
	 * attrsGroupA1, attrsGroupC1 and attrsGroupw2: attrsGroupC1 also lacks 2130969286 and
	 * 2130969309, and attrsGroupw2 lacks 2130969302. Each gap shifts every later slot by one, so
	 * positions after a gap differ between these arrays.
	 */
	public static final int[] attrsGroupz1 = {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968633,
      2130968668, 2130968669, 2130968670, 2130968749, 2130968872, 2130968873, 2130969000, 2130969106,
      2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
      2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121, 2130969122, 2130969123,
      2130969124, 2130969156, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
      2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
      2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
      2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
      2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
      2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
      2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
      2130969323, 2130969326, 2130969331, 2130969534, 2130969535, 2130969582, 2130969590, 2130969595,
      2130969626, 2130969627, 2130969628, 2130969973, 2130969975, 2130969977, 2130970011
	};
	public static final int[] attrsGroupz2 = {
      2130969200, 2130969204
	};
	/**
	 * Starts at 16842948 like attrsGroupz1 and carries the same long run without 2130969314, but
	 * extra values before it (16842965 to 16842969, 16844091, 16844092 and others) move the run:
	 * 2130969268 is slot 55 in attrsGroupz1 and slot 57 here.
	 */
	public static final int[] attrsGroupA1 = {
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
      16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
      16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968668, 2130968669, 2130968670,
      2130968749, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968869, 2130968872,
      2130968873, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
      2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969120, 2130969121,
      2130969122, 2130969123, 2130969124, 2130969156, 2130969260, 2130969268, 2130969269, 2130969270,
      2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
      2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
      2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
      2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
      2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
      2130969311, 2130969312, 2130969313, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
      2130969320, 2130969321, 2130969322, 2130969323, 2130969326, 2130969327, 2130969331
	};
	public static final int[] attrsGroupB1 = {
      2130968875, 2130969594
	};
	/**
	 * Matches attrsGroupz1 up to 16843072 at slot 12, then inserts 16843189 and 16843190, so
	 * 16843551 moves from slot 13 there to slot 15 here and later slots stay two apart until the
	 * next difference.
	 */
	public static final int[] attrsGroupC1 = {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968630, 2130968633, 2130968668, 2130968669, 2130968670, 2130968749, 2130968868, 2130968872,
      2130968873, 2130968939, 2130969000, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110,
      2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118,
      2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969156, 2130969268, 2130969269,
      2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
      2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
      2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
      2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
      2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969310, 2130969311,
      2130969312, 2130969313, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
      2130969321, 2130969322, 2130969323, 2130969326, 2130969331, 2130969534, 2130969535, 2130969582,
      2130969590, 2130969595, 2130969628, 2130969770, 2130969975, 2130969977
	};
	public static final int[] attrsGroupD1 = {
      2130969248, 2130969780
	};
	/**
	 * Seven entries; slot 4 holds 2130969314, the one value missing from the long runs in
	 * attrsGroupz1, attrsGroupA1, attrsGroupC1 and attrsGroupw2.
	 */
	public static final int[] attrsGroupE1 = {
      16842931, 2130969263, 2130969264, 2130969265, 2130969314, 2130969324, 2130969325
	};
	/**
	 * 11 entries. Slots 1 to 6 hold the consecutive values 2130968915 to 2130968920, and slot 7
	 * jumps to 2130968922, skipping 2130968921, which is slot 9 of attrsGroupA.
	 */
	public static final int[] attrsGroupF1 = {
      2130968640, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922,
      2130968923, 2130968924, 2130969481
	};
	public static final int[] attrsGroupG1 = {
      2130968638, 2130968639, 2130968667, 2130968821, 2130969005, 2130969142, 2130969751, 2130969911
	};
	/**
	 * One entry, 2130969023. That value appears at slot 12 of attrsGroupA, slot 3 of attrsGroupK,
	 * slot 2 of attrsGroupT and slot 1 of attrsGroupI1, so only here does it sit at index 0.
	 */
	public static final int[] attrsGroupH1 = {
      2130969023
	};
	public static final int[] attrsGroupI1 = {
      2130968812, 2130969023, 2130969067, 2130969068, 2130969168, 2130969725, 2130969733
	};
	public static final int[] attrsGroupJ1 = {
      2130968671, 2130968672
	};
	public static final int[] attrsGroupM1 = {
      16842754, 16842766, 16843173, 2130968614, 2130968659, 2130968660, 2130968686, 2130968987,
      2130969023, 2130969042, 2130969082, 2130969083, 2130969168, 2130969180, 2130969472, 2130969616,
      2130969617, 2130969678, 2130969704, 2130969712, 2130969725, 2130969744, 2130969994, 2130970010
	};
	/**
	 * One entry, 2130968671, equal to slot 0 of attrsGroupJ1; the two are separate arrays, so a
	 * write to one does not show in the other.
	 */
	public static final int[] attrsGroupc2 = {
      2130968671
	};
	public static final int[] attrsGroupe2 = {
      2130969237, 2130969337
	};
	/**
	 * Seven consecutive values from 2130969127 to 2130969133, so slot k holds 2130969127 + k; for
	 * example slot 4 is 2130969131.
	 */
	public static final int[] attrsGroupf2 = {
      2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133
	};
	public static final int[] attrsGroupg2 = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969125, 2130969134, 2130969135, 2130969136,
      2130969982
	};
	public static final int[] attrsGrouph2 = {
      16843017, 16843264, 2130969139
	};

	/**
	 * Three entries. attrsGroupm2 below is this array without its middle value, so 16842961 is
	 * slot 2 here and slot 1 there, and an index of 2 would throw on attrsGroupm2.
	 */
	public static final int[] attrsGroupl2 = {
      16842755, 16842960, 16842961
	};
	public static final int[] attrsGroupm2 = {
      16842755, 16842961
	};
	public static final int[] attrsGroupn2 = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
      16844049, 16844050, 16844051
	};
	public static final int[] attrsGroupo2 = {
      16843173, 16844052
	};
	public static final int[] attrsGroupp2 = {
      2130968628, 2130968683, 2130968705, 2130968891, 2130968912, 2130969196, 2130969197, 2130969198,
      2130969199, 2130969564, 2130969680, 2130969681, 2130969682, 2130970013
	};
	/**
	 * Slots 3 to 5 hold the same trio 2130969566, 2130969568, 2130969569 that fills slots 13 to 15
	 * of attrsGroupT, ten places further along there.
	 */
	public static final int[] attrsGroupq2 = {
      2130969362, 2130969363, 2130969364, 2130969566, 2130969568, 2130969569, 2130969572
	};
	public static final int[] attrsGroupr2 = {
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130968914, 2130969141, 2130969534, 2130969536, 2130969973, 2130969975,
      2130969977
	};
	/**
	 * 21 entries in rows of 9, 8 and 4; slots 16 to 20 are 2130970015 to 2130970019.
	 */
	public static final int[] attrsGroups2 = {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968914, 2130969141, 2130969534, 2130969536, 2130969975, 2130969977, 2130970015,
      2130970016, 2130970017, 2130970018, 2130970019
	};
	public static final int[] attrsGroupt2 = {
      2130968914, 2130969000, 2130969141, 2130969246, 2130969536, 2130969582, 2130969584, 2130969585,
      2130969586, 2130969587, 2130969745, 2130969975
	};
	/**
	 * Same 21-entry length as attrsGroups2 and identical through slot 15, but slot 16 holds
	 * 2130970014 here and 2130970015 there; from slot 16 every value sits one slot later in
	 * attrsGroups2, so slot 17 is 2130970015 here and 2130970016 there.
	 */
	public static final int[] attrsGroupu2 = {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968914, 2130969141, 2130969534, 2130969536, 2130969975, 2130969977, 2130970014,
      2130970015, 2130970016, 2130970017, 2130970018
	};
	public static final int[] attrsGroupv2 = {
      2130969141, 2130969536, 2130969537, 2130969538, 2130969554, 2130969556, 2130969557, 2130969979,
      2130969980, 2130969981, 2130970007, 2130970008, 2130970009
	};
	/**
	 * Opens with 16842948 and then 16842996, leaving out the 16842960 and 16842972 that follow it
	 * in attrsGroupz1, so the two arrays disagree from slot 1 onward.
	 */
	public static final int[] attrsGroupw2 = {
      16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
      2130968668, 2130968669, 2130968670, 2130968749, 2130968872, 2130968873, 2130969156, 2130969268,
      2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
      2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
      2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
      2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
      2130969301, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
      2130969310, 2130969311, 2130969312, 2130969313, 2130969315, 2130969316, 2130969317, 2130969318,
      2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969326, 2130969331, 2130969471,
      2130969476, 2130969483, 2130969487
	};
	public static final int[] attrsGroupx2 = {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130968989, 2130968994, 2130969477, 2130969724
	};
	public static final int[] attrsGroupy2 = {
      16842931, 16842996, 16842997, 16843137
	};
	/**
	 * Two entries, 16843436 and 16843437, which also sit side by side at slots 6 and 7 of
	 * attrsGroupf6.
	 */
	public static final int[] attrsGroupA2 = {
      16843436, 16843437
	};
	/**
	 * Four consecutive values, so slot k holds 2130968652 + k and indices 0 to 3 are valid.
	 */
	public static final int[] attrsGroupB2 = {
      2130968652, 2130968653, 2130968654, 2130968655
	};
	/**
	 * Six consecutive values, so slot k holds 2130969365 + k; slot 5, the last, is 2130969370.
	 */
	public static final int[] attrsGroupC2 = {
      2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370
	};
	public static final int[] attrsGroupD2 = {
      16843296, 16843916, 2130969736, 2130969737, 2130969738, 2130969739
	};
	/**
	 * 22 entries in rows of 9, 8 and 5, so the last valid index is 21.
	 */
	public static final int[] attrsGroupK2 = {
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968900,
      2130969023, 2130969181, 2130969183, 2130969184, 2130969185, 2130969188, 2130969189, 2130969678,
      2130969704, 2130969712, 2130969784, 2130969785, 2130969948
	};
	public static final int[] attrsGroupf3 = {
      16842766, 2130968755, 2130969699, 2130969743
	};
	public static final int[] attrsGroupk3 = {
      16843277, 2130968925, 2130968926, 2130968927, 2130968928, 2130969550, 2130969633, 2130970033,
      2130970034, 2130970035
	};
	/**
	 * Ten entries. Its first four, 16843191 to 16843194, are slots 1 to 4 of attrsGroupK2, one
	 * place earlier here because attrsGroupK2 starts with 16842964.
	 */
	public static final int[] attrsGroupt3 = {
      16843191, 16843192, 16843193, 16843194, 2130969218, 2130969230, 2130969231, 2130969238,
      2130969239, 2130969243
	};
	public static final int[] attrsGroupE3 = {
      16843237, 2130968733, 2130968757, 2130968759, 2130968760, 2130968761, 2130968762, 2130969678,
      2130969704, 2130969712, 2130969774, 2130969784, 2130969785
	};
	public static final int[] attrsGroupF3 = {
      16843015, 2130968711, 2130968713, 2130968715, 2130968716, 2130968721, 2130968748, 2130968764,
      2130969045, 2130969053, 2130969997
	};
	public static final int[] attrsGroupQ3 = {
      2130969775, 2130969776
	};
	public static final int[] attrsGroupR3 = {
      2130968990, 2130968992, 2130968993, 2130968995, 2130969254
	};
	/**
	 * Both values also appear in attrsGroupF3, at slots 5 and 10, and 2130969997 is the only entry
	 * of attrsGroupl6.
	 */
	public static final int[] attrsGroupS3 = {
      2130968721, 2130969997
	};
	/**
	 * 2130969704 and 2130969712 occur as a pair in many arrays, for example slots 41 and 42 of
	 * attrsGroupx0 and slots 6 and 7, the last two, of attrsGroupM5.
	 */
	public static final int[] attrsGroupV3 = {
      2130969704, 2130969712
	};
	public static final int[] attrsGroupY3 = {
      2130969914, 2130969915, 2130969916, 2130969966, 2130969967, 2130969968
	};
	public static final int[] attrsGroupZ3 = {
      16843958, 16844159, 2130969336
	};
	/**
	 * Differs from attrsGroupZ3 only at slot 0 (16842804 here, 16843958 there); slots 1 and 2 hold
	 * the same 16844159 and 2130969336 in both.
	 */
	public static final int[] attrsGroupd4 = {
      16842804, 16844159, 2130969336
	};
	public static final int[] attrsGrouph4 = {
      2130968798, 2130969247
	};
	public static final int[] attrsGroupk4 = {
      2130969356, 2130969358, 2130969543, 2130969793, 2130969934
	};
	/**
	 * Six entries. Five of them, 16842766, 16842960, 16843156, 16843230 and 16843231, sit in
	 * attrsGroupr4 at slots 1, 2, 4, 5 and 6, while the last value 16843232 is not in attrsGroupr4
	 * at all.
	 */
	public static final int[] attrsGroupq4 = {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};
	public static final int[] attrsGroupr4 = {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
      16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968627, 2130968876,
      2130969188, 2130969189, 2130969553, 2130969719, 2130969956
	};
	public static final int[] attrsGroups4 = {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969615, 2130969786
	};
	/**
	 * Six consecutive values, so slot k holds 2130969488 + k, from 2130969488 at slot 0 to
	 * 2130969493 at slot 5.
	 */
	public static final int[] attrsGroupt4 = {
      2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493
	};
	public static final int[] attrsGroupu4 = {
      2130968630, 2130968633, 2130969000, 2130969533, 2130969535, 2130969582, 2130969626, 2130969627,
      2130969628, 2130969975
	};
	public static final int[] attrsGroupv4 = {
      2130969555, 2130969558
	};
	public static final int[] attrsGroupw4 = {
      2130968636, 2130968913, 2130969260, 2130969494, 2130969534, 2130969726
	};
	public static final int[] attrsGroupx4 = {
      2130968930, 2130969261
	};
	public static final int[] attrsGroupy4 = {
      2130969842, 2130969843, 2130969844
	};
	public static final int[] attrsGroupz4 = {
      16843093, 16843097, 16843173, 2130969361, 2130969704
	};
	public static final int[] attrsGroupA4 = {
      2130968659, 2130969023, 2130969216, 2130969217, 2130969222, 2130969223, 2130969227, 2130969228,
      2130969229, 2130969241, 2130969242, 2130969243, 2130969252, 2130969478
	};
	public static final int[] attrsGroupB4 = {
      2130969159, 2130969225, 2130969480, 2130969566, 2130969572
	};
	/**
	 * 35 entries in four rows of eight and one of three, so the last valid index is 34 (0x22),
	 * where it holds 2130969957.
	 */
	public static final int[] attrsGroupC4 = {
      16842931, 16842964, 16842973, 16843039, 2130968689, 2130968992, 2130968993, 2130969011,
      2130969023, 2130969159, 2130969217, 2130969219, 2130969221, 2130969222, 2130969223, 2130969224,
      2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
      2130969240, 2130969243, 2130969244, 2130969478, 2130969704, 2130969712, 2130969787, 2130969788,
      2130969789, 2130969790, 2130969957
	};
	public static final int[] attrsGroupk5 = {
      2130968795, 2130969841
	};
	public static final int[] attrsGroupl5 = {
      2130968641, 2130968997, 2130968998, 2130968999, 2130969335, 2130969467, 2130969475, 2130969539,
      2130969548, 2130969560, 2130969679, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759,
      2130969958, 2130969959, 2130969960
	};
	public static final int[] attrsGroupm5 = {
      16843126, 16843465, 2130969563
	};
	public static final int[] attrsGroupn5 = {
      2130969771
	};
	public static final int[] attrsGroupo5 = {
      16842972, 16843551, 2130969302, 2130969534, 2130970011
	};
	public static final int[] attrsGroupp5 = {
      2130969393
	};
	public static final int[] attrsGroupr5 = {
      2130969485, 2130970002
	};
	public static final int[] attrsGroups5 = {
      2130969565, 2130969571
	};
	public static final int[] attrsGroupt5 = {
      16842948, 16842987, 16842993, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
      2130969262, 2130969677, 2130969750, 2130969761
	};
	public static final int[] attrsGroupu5 = {
      2130969210
	};
	public static final int[] attrsGroupw5 = {
      2130968678
	};
	public static final int[] attrsGroupy5 = {
      16842804, 16843087, 16843088, 2130968931, 2130968933, 2130969023, 2130969138, 2130969169,
      2130969543, 2130969784, 2130969785, 2130969932
	};
	public static final int[] attrsGroupz5 = {
      16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632,
      2130968643, 2130968802, 2130968866, 2130968932, 2130969144, 2130969159, 2130969169, 2130969190,
      2130969259, 2130969629, 2130969630, 2130969689, 2130969690, 2130969691, 2130969791, 2130969800,
      2130969995, 2130970012
	};
	/**
	 * Ten entries in two consecutive stretches: 2130968900 is absent, so slots 0 to 4 hold
	 * 2130968895 + k and slots 5 to 9 hold 2130968896 + k; slot 5 is 2130968901.
	 */
	public static final int[] attrsGroupA5 = {
      2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968901, 2130968902, 2130968903,
      2130968904, 2130968905
	};
	public static final int[] attrsGroupL5 = {
      2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130969704,
      2130969712, 2130969784, 2130969785
	};
	public static final int[] attrsGroupM5 = {
      16843039, 16843040, 16843840, 2130968659, 2130968673, 2130968894, 2130969704, 2130969712
	};
	public static final int[] attrsGroupS5 = {
      16842766, 16842788, 16843078, 16843486, 16843487, 2130969157, 2130969158, 2130969250, 2130969251,
      2130969486, 2130969912, 2130969913, 2130969917, 2130969918, 2130969919, 2130969923, 2130969924,
      2130969925, 2130969929, 2130969962, 2130969963, 2130969964, 2130969969
	};
	public static final int[] attrsGroupT5 = {
      2130969747, 2130969748, 2130969749
	};
	public static final int[] attrsGroupU5 = {
      16843039, 2130968612, 2130968634, 2130968656, 2130968659, 2130968660, 2130969023, 2130969468,
      2130969704, 2130969712
	};
	public static final int[] attrsGroupf6 = {
      16842906, 16842930, 16843088, 16843126, 16843131, 16843362, 16843436, 16843437, 2130969014,
      2130969596, 2130969599, 2130969625
	};
	public static final int[] attrsGroupg6 = {
      16842960, 2130968874
	};
	public static final int[] attrsGrouph6 = {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	public static final int[] attrsGroupi6 = {
      16843161
	};
	public static final int[] attrsGroupj6 = {
      2130968934
	};
	public static final int[] attrsGroupk6 = {
      16843044, 16843045, 16843074, 2130969730, 2130969754, 2130969804, 2130969805, 2130969809,
      2130969920, 2130969921, 2130969922, 2130969961, 2130969971, 2130969972
	};
	public static final int[] attrsGroupl6 = {
      2130969997
	};
	public static final int[] attrsGroupm6 = {
      16842754, 16842994, 16843087
	};
	/**
	 * 27 entries. Slots 0 to 21 hold 2130969812 + k; after 2130969833 the values 2130969834 and
	 * 2130969837 are absent, so slot 22 is 2130969835 and slot 24 is 2130969838, ending at slot 26
	 * with 2130969840.
	 */
	public static final int[] attrsGroupn6 = {
      2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819,
      2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827,
      2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969835, 2130969836,
      2130969838, 2130969839, 2130969840
	};
	public static final int[] attrsGroupP6 = {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
      16843108, 16843692, 16844165, 2130969126, 2130969135, 2130969845, 2130969900
	};
	public static final int[] attrsGroupd7 = {
      2130969895
	};
	/**
	 * 72 entries (nine, seven rows of eight, then seven), so its last slot is 71, the value of
	 * indexx8; one more index would throw.
	 */
	public static final int[] attrsGroupf7 = {
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968694, 2130968695,
      2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703,
      2130968704, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130969032,
      2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969046,
      2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969054, 2130969055, 2130969058,
      2130969162, 2130969164, 2130969165, 2130969166, 2130969172, 2130969173, 2130969174, 2130969175,
      2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969591, 2130969592, 2130969593,
      2130969612, 2130969613, 2130969614, 2130969704, 2130969712, 2130969763, 2130969764, 2130969765,
      2130969766, 2130969767, 2130969768, 2130969769, 2130969797, 2130969798, 2130969799
	};
	public static final int[] attrsGroupy8 = {
      16842804, 2130969040, 2130969041
	};
	/**
	 * 30 entries. Slots 5 to 10 hold the consecutive run 2130968877 to 2130968882, the same run
	 * found at slots 3 to 8 of attrsGroupA, two places earlier there.
	 */
	public static final int[] attrsGroupC8 = {
      16842927, 16843072, 2130968712, 2130968810, 2130968811, 2130968877, 2130968878, 2130968879,
      2130968880, 2130968881, 2130968882, 2130969355, 2130969357, 2130969469, 2130969478, 2130969541,
      2130969542, 2130969599, 2130969792, 2130969794, 2130969795, 2130969933, 2130969937, 2130969938,
      2130969939, 2130969940, 2130969941, 2130969942, 2130969944, 2130969945
	};
	public static final int[] attrsGroupD8 = {
      16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659
	};
	/**
	 * 12 entries. Slots 0 to 10 equal slots 1 to 11 of attrsGroupr2, so attrsGroupE8[k] matches
	 * attrsGroupr2[k + 1] over that range; slot 11 holds 2130969973, whereas attrsGroupr2[12] is
	 * 2130968914.
	 */
	public static final int[] attrsGroupE8 = {
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
      16843770, 16843840, 2130969973
	};
	public static final int[] attrsGroupF8 = {
      16842960, 2130968649, 2130968870, 2130968871, 2130969017, 2130969261, 2130969531, 2130969582,
      2130969762, 2130969974, 2130969976
	};
	/**
	 * Five entries; 2130968874 at slot 0 is slot 1 of attrsGroupg6.
	 */
	public static final int[] attrsGroupG8 = {
      2130968874, 2130969672, 2130969673, 2130969674, 2130969675
	};
	public static final int[] attrsGroupH8 = {
      16842752, 16842970, 2130969567, 2130969570, 2130969910
	};
	/**
	 * Three entries that equal slots 0, 6 and 7 of attrsGroupK2, so attrsGroupI8[1] and
	 * attrsGroupK2[6] both hold 2130968659.
	 */
	public static final int[] attrsGroupI8 = {
      16842964, 2130968659, 2130968660
	};
	/**
	 * One entry, 16842948, the value that also opens attrsGroupz1, attrsGroupA1, attrsGroupC1,
	 * attrsGroupw2 and attrsGroupt5.
	 */
	public static final int[] attrsGroupJ8 = {
      16842948
	};
	/**
	 * Three entries, so indices 0 to 2 are valid; 16842960 at slot 0 also begins attrsGroupg6 and
	 * attrsGroupF8 and is slot 1 of attrsGroupl2.
	 */
	public static final int[] attrsGroupK8 = {
      16842960, 16842994, 16842995
	};
}
