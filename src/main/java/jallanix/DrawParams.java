/*
 * Holds eleven public integers, A to K, that set() overwrites together in argument order; fields
 * never set keep Java's default of zero.
 */
package jallanix;

public class DrawParams
{
   public  int A;
   public  int B;
   public  int C;
   public  int D;
   public  int E;
   public   int F;
   public int G;
   public  int H;
   public int I;
   public int J;
   public int K;

  public DrawParams()
  {
    reset();
  }

  public void reset() {
  }

  public void set(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k) {
    this.A = a; this.B = b; this.C = c; this.D = d;
    this.E = e; this.F = f;
    this.G = g; this.H =h; this.I = i; this.J = j; this.K = k;
  }
}
