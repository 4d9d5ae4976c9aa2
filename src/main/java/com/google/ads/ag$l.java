/*
 * Applies one fixed pass of bitwise Boolean logic to the fields of a single shared ag object,
 * reading and rewriting them in place and returning nothing. The only operators are AND, OR, XOR
 * and complement (XOR with an all-ones mask), so each bit position is computed independently of
 * every other bit position. Some fields are XOR-accumulated, keeping their prior content mixed
 * into the result, while others serve as scratch slots overwritten several times within one call.
 * The exact sequence of assignments is therefore the whole computation: each line reads the latest
 * value written above it, and reordering lines changes the outcome.
 */
package com.google.ads;

final class ag$l implements ag$a {
	/**
	 * The ag object whose fields every step reads and writes; set once by the constructor. Writes
	 * go straight into that object, so anything else holding the same ag sees the new values, and
	 * calls sharing one ag must not run at the same time.
	 */
	final ag a;

    /**
     * Stores the reference without reading it; a null S is accepted here, and the first call to
     * the method then throws NullPointerException at its first field access.
     */
    ag$l(ag S) {
      a = S;
    }

    // Bitwise mixing step over the fields of the shared state; the arguments are not read.
    @Override
    public final void a( byte[] C, byte[] D )
	{
		a.aF = a.aD ^ a.aF;
		a.aF = a.ci & ( 0xFFFFFFFF ^ a.aF );
		a.aF = a.bK ^ a.aF;
		a.F = a.aF ^ a.F;

		// This block derives intermediates from F, al, N and p; names such as bK, aD, cx, cz and
		// bZ are reassigned again later in the same call, so each read gets the most recent
		// assignment above it, not the entry value.
		a.aF = a.p | a.F;
		a.bK =  a.al | a.F;
		a.aD =  a.F & a.al;
		a.s = a.N & a.aD;
		a.bZ =  a.al ^ a.F;
		a.bX =  a.N & ( 0xFFFFFFFF ^ a.bZ );
		// bX = (al | F) ^ (N & ~(al ^ F)) using bK from 21 and bZ from 24; bit al=1, F=0, N=1
		// gives bK=1, bZ=1, N&~bZ=0, so bX=1.
		a.bX = a.bK ^ a.bX;

		a.W = a.N & a.bZ;
		a.W = a.bZ ^ a.W;
		a.ce =  a.N & ( 0xFFFFFFFF ^ a.bZ );
		a.aR =  a.bZ ^ a.N;
		a.ag = a.N & ( 0xFFFFFFFF ^ a.F );
		a.cw = a.N & a.F;
		a.cw = a.bK ^ a.cw;
		a.bK =  a.N & a.F;
		a.bK = a.aD ^ a.bK;
		a.aD =  a.F & a.p;
		a.cx = a.al & ( 0xFFFFFFFF ^ a.F );
		a.cy = a.N & ( 0xFFFFFFFF ^ a.cx );
		a.cz = a.cx | a.F;
		a.cA =  a.N & a.cz;
		a.cA = a.cx ^ a.cA;
		a.bR =  a.cz ^ a.bR;
		a.cz =  a.N & a.cz;
		a.cz = a.bZ ^ a.cz;
		a.cx = a.N & ( 0xFFFFFFFF ^ a.cx );

		a.bZ = a.N & a.F;
		a.bZ = a.al ^ a.bZ;
		a.cB = a.N & ( 0xFFFFFFFF ^ a.F );
		a.cC = a.F & ( 0xFFFFFFFF ^ a.al );
		a.cD =  a.F & ( 0xFFFFFFFF ^ a.cC );
		a.cy = a.cD ^ a.cy;
		a.aH = a.cD ^ a.aH;
		a.cD = a.N & ( 0xFFFFFFFF ^ a.cC );
		a.cD = a.cC ^ a.cD;
		a.cB = a.cC ^ a.cB;

		a.cE = a.N & ( 0xFFFFFFFF ^ a.cC );
		a.cE = a.F ^ a.cE;
		a.cF =  a.cC ^ a.N;

		a.bP = a.y ^ a.bP;
		a.cG = a.bP & a.bT;
		a.cG = a.ak ^ a.cG;
		a.cG = a.O & ( 0xFFFFFFFF ^ a.cG );
		a.cG = a.co ^ a.cG;
		a.bd = a.cG ^ a.bd;
		a.L = a.bd ^ a.L;

		a.bq = a.bP ^ a.bq;
		a.bq = a.O & ( 0xFFFFFFFF ^ a.bq );
		a.bq = a.az ^ a.bq;
		a.bq = a.bq & ( 0xFFFFFFFF ^ a.G );

		a.z = a.bP ^ a.z;
		a.aZ = a.z ^ a.aZ;
		a.bq = a.aZ ^ a.bq;
		a.aL = a.bq ^ a.aL;

		a.a = a.a & ( 0xFFFFFFFF ^ a.bz );
		a.cn = a.a ^ a.cn;
		a.bf = a.cn ^ a.bf;
		a.bf = a.ax & ( 0xFFFFFFFF ^ a.bf );
		a.bf = a.q ^ a.bf;
		a.Q = a.bf ^ a.Q;

		a.bf = a.bW ^ a.Q;
		a.aC =  a.Q & ( 0xFFFFFFFF ^ a.aC );
		a.bL = a.Q & a.bL;
		a.bL = a.bV ^ a.bL;
		a.bL = a.A & ( 0xFFFFFFFF ^ a.bL );

		a.bV = a.Q & (0xFFFFFFFF ^ a.I );
		a.bV = a.n ^ a.bV;
		a.bV = a.A & a.bV;
		a.n =  a.Q & a.Y;
		a.n = a.ah ^ a.n;

		a.bO = a.Q & a.bO;
		a.bO = a.A & a.bO;
		a.bO = a.aC ^ a.bO;
		a.bO = a.bu | a.bO;

		a.aA =  a.Q & a.aA;
		a.aA = a.bI ^ a.aA;
		a.B = a.Q & a.B;
		a.B = a.A & ( 0xFFFFFFFF ^ a.B );
		a.cj = a.Q & ( 0xFFFFFFFF ^ a.cj );
		a.cj = a.bW ^ a.cj;
		a.cj = a.A & ( 0xFFFFFFFF ^ a.cj );
		a.cj = a.aA ^ a.cj;
		a.cj = a.bu | a.cj;
		a.aa =  a.Q & ( 0xFFFFFFFF ^ a.aa );
		a.aa = a.bH ^ a.aa;
		a.bL = a.aa ^ a.bL;
		a.cj = a.bL ^ a.cj;
		a.h = a.cj ^ a.h;

		a.aD = a.h & ( 0xFFFFFFFF ^ a.aD );
		a.cj =  a.h & ( 0xFFFFFFFF ^ a.L );
		a.bL = a.L | a.h;
		a.aa =  a.bL & ( 0xFFFFFFFF ^ a.L );
		a.bH =  a.h & a.L;
		a.aA =  a.L & ( 0xFFFFFFFF ^ a.h );

		a.aB = a.Q & a.aB;
		a.aB = a.bc ^ a.aB;
		a.bV = a.aB ^ a.bV;
		a.bV = a.bu | a.bV;

		a.bg =  a.Q & ( 0xFFFFFFFF ^ a.bg );
		a.bg = a.bm ^ a.bg;
		a.bg = a.A & a.bg;
		a.bg = a.n ^ a.bg;
		a.bV = a.bg ^ a.bV;
		a.V = a.bV ^ a.V;

		a.aH =  a.V & ( 0xFFFFFFFF ^ a.aH );
		a.ck =  a.Q & a.ck;
		a.ck = a.J ^ a.ck;
		a.ck = a.A & a.ck;
		a.ck = a.bf ^ a.ck;

		a.bM = a.Q & ( 0xFFFFFFFF ^ a.bM );
		a.bM = a.bo ^ a.bM;

		a.av =  a.Q & ( 0xFFFFFFFF ^ a.av );
		a.av = a.ar ^ a.av;
		a.av = a.A & ( 0xFFFFFFFF ^ a.av );
		a.av = a.bM ^ a.av;

		a.av = a.av & ( 0xFFFFFFFF ^ a.bu );
		a.av = a.ck ^ a.av;

		a.cf =  a.av ^ a.cf;
		a.av = a.cf | a.bE;
		a.d =  a.d & ( 0xFFFFFFFF ^ a.Q );
		a.d = a.bI ^ a.d;
		a.B = a.d ^ a.B;
		a.bO = a.B ^ a.bO;
		a.v = a.bO ^ a.v;

		a.t = a.t & ( 0xFFFFFFFF ^ a.a );
		a.t = a.bn & ( 0xFFFFFFFF ^ a.t );
		a.t = a.bB ^ a.t;
		a.by = a.t ^ a.by;
		a.M = a.by ^ a.M;
		a.by = a.M & ( 0xFFFFFFFF ^ a.ao );
		a.by = a.R ^ a.by;
		a.t = a.by & ( 0xFFFFFFFF ^ a.ac );
		a.by = a.ac | a.by;

		a.bB = a.cb ^ a.M;
		a.bO =  a.bB & ( 0xFFFFFFFF ^ a.ac );
		a.bh = a.bB ^ a.bh;
		a.B = a.bv ^ a.M;
		a.B =  a.B & ( 0xFFFFFFFF ^ a.ac );
		a.d =  a.M & a.ci;
		a.d = a.R ^ a.d;
		a.aK = a.aK  | a.M;
		a.aK = a.r ^ a.aK;
		a.bN = a.M  | a.bN;
		a.bN = a.ba ^ a.bN;
		a.bN = a.bC  | a.bN;
		a.ba =  a.af ^ a.M;
		a.aW = a.ba ^ a.aW;
		a.ba = a.M & ( 0xFFFFFFFF ^ a.ci );
		a.ba = a.cb ^ a.ba;
		a.aM = a.aM | a.M;
		a.aM = a.aS ^ a.aM;
		a.r = a.aq | a.M;
		a.r = a.bC  | a.r;
		a.bI =  a.M & a.R;
		a.ck = a.bI & ( 0xFFFFFFFF ^ a.ac );
		a.bM = a.M & a.E;
		a.bM = a.E ^ a.bM;
		a.bO = a.bM ^ a.bO;
		a.bM =  a.M & ( 0xFFFFFFFF ^ a.aN );
		a.bM = a.R ^ a.bM;
		a.t = a.bM ^ a.t;
		a.t = a.ay  | a.t;
		a.bQ = a.M & a.bQ;
		a.bQ = a.bw ^ a.bQ;
		a.bM =  a.bD & ( 0xFFFFFFFF ^ a.M );
		a.bM = a.aO ^ a.bM;
		a.bM =  a.bM & ( 0xFFFFFFFF ^ a.bC );
		a.bM = a.bj ^ a.bM;
		a.bM =  a.ae & ( 0xFFFFFFFF ^ a.bM );
		a.bM = a.aW ^ a.bM;
		a.bi = a.bM ^ a.bi;
		a.bM = a.M & a.E;
		a.bM =  a.bM & ( 0xFFFFFFFF ^ a.ac );
		a.aW =  a.M & ( 0xFFFFFFFF ^ a.E );
		a.aW = a.R ^ a.aW;
		a.aW =  a.aW & ( 0xFFFFFFFF ^ a.ac );
		a.aW = a.ba ^ a.aW;
		a.aW =  a.aW & ( 0xFFFFFFFF ^ a.ay );

		a.aW = a.d ^ a.aW;
		a.aW = a.U | a.aW;
		a.d = a.M & a.bw;
		a.r = a.d ^ a.r;
		a.r = a.ae & a.r;
		a.d =  a.M & ( 0xFFFFFFFF ^ a.ci );
		a.d = a.bJ ^ a.d;
		a.ba = a.ac | a.d;
		a.bM = a.d ^ a.bM;
		a.bU = a.bU | a.M;
		a.bU = a.aJ ^ a.bU;
		a.bU =  a.bU & ( 0xFFFFFFFF ^ a.bC );
		a.bU = a.aK ^ a.bU;
		a.aK = a.M & a.ci;
		a.aK = a.bJ ^ a.aK;
		a.B = a.aK ^ a.B;
		a.B = a.ay  | a.B;
		a.B = a.bO ^ a.B;
		a.B = a.B  | a.U;
		a.bO = a.M & a.cb;
		a.bO = a.bJ ^ a.bO;
		a.an = a.M & a.an;
		a.an = a.as ^ a.an;
		a.bN = a.an ^ a.bN;
		a.an =  a.M & ( 0xFFFFFFFF ^ a.bJ );
		a.an = a.cb ^ a.an;
		a.bS = a.an ^ a.bS;
		a.ck = a.an ^ a.ck;
		a.ck =  a.ck & ( 0xFFFFFFFF ^ a.ay );
		a.af = a.af  | a.M;
		a.af = a.as ^ a.af;
		a.af = a.bC  | a.af;
		a.af = a.aM ^ a.af;
		a.af = a.ae & a.af;
		a.af = a.bN ^ a.af;
		a.Z = a.af ^ a.Z;
		a.af = a.M & a.E;
		a.af = a.aN ^ a.af;
		a.aN = a.ac & ( 0xFFFFFFFF ^ a.af );
		a.aN = a.an ^ a.aN;
		a.aN =  a.aN & ( 0xFFFFFFFF ^ a.ay );
		a.aN = a.bM ^ a.aN;
		a.aN = a.U | a.aN;
		a.af = a.ac | a.af;
		a.af = a.bI ^ a.af;
		a.af = a.ay  | a.af;
		a.af = a.bS ^ a.af;
		a.af = a.af & ( 0xFFFFFFFF ^ a.U );
		a.bS =  a.M & ( 0xFFFFFFFF ^ a.ao );
		a.bS = a.ac | a.bS;
		a.bS = a.bO ^ a.bS;
		a.t = a.bS ^ a.t;
		a.aW = a.t ^ a.aW;
		a.j = a.aW ^ a.j;
		a.aW = a.j ^ a.bE;
		a.t =  a.aW & ( 0xFFFFFFFF ^ a.al );
		a.bS =  a.bE & ( 0xFFFFFFFF ^ a.j );
		a.bO = a.bS & a.al;
		a.bI =  a.bE & ( 0xFFFFFFFF ^ a.j );
		a.bM = a.bE & a.j;
		a.bM = a.j ^ a.bM;
		a.t = a.bM ^ a.t;
		a.t = a.aL & ( 0xFFFFFFFF ^ a.t );
		a.bD =  a.M & ( 0xFFFFFFFF ^ a.bD );
		a.bD = a.bw ^ a.bD;
		a.bD = a.bC | a.bD;
		a.bD = a.bQ ^ a.bD;
		a.bD =  a.ae & ( 0xFFFFFFFF ^ a.bD );
		a.bD =  a.bU ^ a.bD;

		a.ad = a.bD ^ a.ad;
		a.bK = a.bK & a.ad;
		a.bK =  a.bX ^ a.bK;
		a.bK = a.V & ( 0xFFFFFFFF ^ a.bK );

		a.cx = a.ad  | a.cx;
		a.cx = a.bX ^ a.cx;
		a.aH = a.cx ^ a.aH;
		a.ag = a.ag & ( 0xFFFFFFFF ^ a.ad );
		a.ag = a.bR ^ a.ag;
		a.ag = a.V & a.ag;
		a.cx = a.cy & a.ad;
		a.cx = a.ce ^ a.cx;
		a.bK = a.cx ^ a.bK;
		a.bK = a.aL & ( 0xFFFFFFFF ^ a.bK );
		a.bK = a.aH ^ a.bK;
		a.aI = a.bK ^ a.aI;
		a.bK = a.ad & a.bR;
		a.bK = a.al ^ a.bK;
		a.cF =  a.ad & ( 0xFFFFFFFF ^ a.cF );
		a.cF = a.i ^ a.cF;
		a.cF =  a.V & ( 0xFFFFFFFF ^ a.cF );

		a.cC = a.cC & a.ad;
		a.cC = a.cA ^ a.cC;
		a.cC =  a.V & ( 0xFFFFFFFF ^ a.cC );
		a.cC = a.bK ^ a.cC;

		a.bK = a.cB & a.ad;
		a.bK = a.cD ^ a.bK;
		a.bK = a.V & a.bK;

		a.cD = a.ad  | a.al;
		a.cD = a.aR ^ a.cD;
		a.cA =  a.ad & ( 0xFFFFFFFF ^ a.aR );
		a.cA = a.bZ ^ a.cA;
		a.cA = a.V & a.cA;
		a.cA = a.cD ^ a.cA;

		a.cE = a.cE & ( 0xFFFFFFFF ^ a.ad );
		a.cE = a.bR ^ a.cE;

		a.cy =  a.ad & ( 0xFFFFFFFF ^ a.cy );
		a.cy = a.al ^ a.cy;
		a.cF = a.cy ^ a.cF;
		a.cF = a.aL & ( 0xFFFFFFFF ^ a.cF );
		a.cF = a.cA ^ a.cF;
		a.cF = a.cF ^ a.ae;

		a.cw =  a.ad & ( 0xFFFFFFFF ^ a.cw );
		a.cw = a.aR ^ a.cw;
		a.ag = a.cw ^ a.ag;
		a.s = a.s & a.ad;
		a.s = a.W ^ a.s;
		a.bK = a.s ^ a.bK;
		a.bK = a.aL & ( 0xFFFFFFFF ^ a.bK );
		a.bK = a.cC ^ a.bK;
		a.k = a.bK ^ a.k;

		a.cB = a.cB & a.ad;
		a.cB = a.cz ^ a.cB;
		a.cB =  a.V & ( 0xFFFFFFFF ^ a.cB );
		a.cB = a.cE ^ a.cB;
		a.cB = a.aL & a.cB;
		a.cB = a.ag ^ a.cB;
		a.bu = a.cB ^ a.bu;

		a.aS = a.M & ( 0xFFFFFFFF ^ a.aS );
		a.aS = a.aq ^ a.aS;
		a.aS =  a.aS & ( 0xFFFFFFFF ^ a.bC );
		a.aq =  a.M & ( 0xFFFFFFFF ^ a.E );
		a.aq = a.bJ ^ a.aq;
		a.aq = a.aq & a.ac;
		a.aq = a.bB ^ a.aq;
		a.bB =  a.M & ( 0xFFFFFFFF ^ a.ci );
		a.bB = a.bv ^ a.bB;
		a.ba = a.bB ^ a.ba;
		a.ck = a.ba ^ a.ck;
		a.af = a.ck ^ a.af;
		a.bz = a.af ^ a.bz;
		a.bv = a.M & a.bv;
		a.bv = a.E ^ a.bv;
		a.bv = a.ac  | a.bv;
		a.bv = a.d ^ a.bv;
		a.bv =  a.bv & ( 0xFFFFFFFF ^ a.ay );
		a.bv = a.aq ^ a.bv;
		a.aN = a.bv ^ a.aN;
		a.br = a.aN ^ a.br;

		a.aN = a.br | a.H;
		a.bv =  a.bY & ( 0xFFFFFFFF ^ a.br );
		a.ao =  a.M & ( 0xFFFFFFFF ^ a.ao );
		a.ao = a.bx ^ a.ao;
		a.by = a.ao ^ a.by;
		a.by = a.ay  | a.by;
		a.by = a.bh ^ a.by;
		a.B = a.by ^ a.B;

		a.aj = a.B ^ a.aj;
		a.B =  a.aj & ( 0xFFFFFFFF ^ a.h );
		a.by = a.aj & a.h;
		a.by = a.L ^ a.by;
		a.bh = a.aj & a.bH;
		a.ao = a.aj & a.h;
		a.ao = a.bL ^ a.ao;
		a.bx = a.F & ( 0xFFFFFFFF ^ a.aj );
		a.aq =  a.aj & ( 0xFFFFFFFF ^ a.p );

		a.d = a.aj & a.aA;
		a.d = a.bH ^ a.d;
		a.af = a.aj & ( 0xFFFFFFFF ^ a.h );
		a.af = a.bH ^ a.af;
		a.ck = a.aj & ( 0xFFFFFFFF ^ a.L );
		a.ck = a.bL ^ a.ck;
		a.ba = a.aa ^ a.aj;
		a.bB = a.aj  | a.F;
		a.bJ =  a.bB & ( 0xFFFFFFFF ^ a.F );
		a.cB = a.p | a.bB;
		a.ag =  a.bB & ( 0xFFFFFFFF ^ a.p );

		a.cE = a.aj & a.F;
		a.cz =  a.F & ( 0xFFFFFFFF ^ a.cE );
		a.bK = a.cz & ( 0xFFFFFFFF ^ a.p );
		a.cC = a.p | a.cz;
		a.s = a.bL ^ a.aj;
		a.W = a.aj & a.h;
		a.cw = a.aj ^ a.F;
		a.aR =  a.aj & ( 0xFFFFFFFF ^ a.bH );
		a.aR = a.h ^ a.aR;
		a.aa =  a.aj & ( 0xFFFFFFFF ^ a.aa );

		a.aa = a.L ^ a.aa;
		a.cA = a.aj & a.aA;
		a.cA = a.h ^ a.cA;
		a.cy =  a.aj & ( 0xFFFFFFFF ^ a.F );
		a.cy =  a.cy & ( 0xFFFFFFFF ^ a.p );
		a.bR = a.aj & a.cj;
		a.bR = a.bH ^ a.bR;
		a.cD = a.aj & a.h;
		a.cD = a.bH ^ a.cD;

		a.bH =  a.M & ( 0xFFFFFFFF ^ a.E );
		a.bH = a.bj ^ a.bH;
		a.aS = a.bH ^ a.aS;
		a.r = a.aS ^ a.r;
		// D is accumulated, then used to gate the aj-derived values just built.
		a.D = a.r ^ a.D;
		a.r =  a.D & ( 0xFFFFFFFF ^ a.h );
		a.r = a.by ^ a.r;
		a.cA =  a.cA & ( 0xFFFFFFFF ^ a.D );
		a.cA = a.s ^ a.cA;
		a.s =  a.bh & ( 0xFFFFFFFF ^ a.D );
		a.s = a.L ^ a.s;
		a.s =  a.s & ( 0xFFFFFFFF ^ a.ab );
		a.bR =  a.bR & ( 0xFFFFFFFF ^ a.D );
		a.bR = a.W ^ a.bR;
		a.bL = a.bL | a.D;
		a.bL = a.ao ^ a.bL;
		a.bL =  a.bL & ( 0xFFFFFFFF ^ a.ab );
		a.ao =  a.cD & ( 0xFFFFFFFF ^ a.D );
		a.ao = a.aA ^ a.ao;
		a.ao =  a.ao & ( 0xFFFFFFFF ^ a.ab );
		a.aA =  a.cj & ( 0xFFFFFFFF ^ a.D );
		a.aA = a.cD ^ a.aA;
		a.aA =  a.aA & ( 0xFFFFFFFF ^ a.ab );
		a.aA = a.bR ^ a.aA;
		a.aA =  a.T & ( 0xFFFFFFFF ^ a.aA );
		a.bR =  a.D & ( 0xFFFFFFFF ^ a.h );
		a.bR = a.cj ^ a.bR;
		a.cj =  a.d & ( 0xFFFFFFFF ^ a.D );
		a.cj = a.aa ^ a.cj;
		a.ao = a.cj ^ a.ao;
		a.ao =  a.T & ( 0xFFFFFFFF ^ a.ao );
		a.cj =  a.v & ( 0xFFFFFFFF ^ a.D );
		a.aa =  a.D | a.ba;
		a.aa =  a.aa & ( 0xFFFFFFFF ^ a.ab );
		a.ck = a.ck | a.D;
		a.ck = a.af ^ a.ck;
		a.ck = a.ab | a.ck;
		a.ck = a.r ^ a.ck;
		a.aA = a.ck ^ a.aA;
		a.c = a.aA ^ a.c;
		a.aA =  a.D & a.B;
		a.aA =  a.aA & ( 0xFFFFFFFF ^ a.ab );
		a.aA = a.bR ^ a.aA;
		a.aA =  a.T & ( 0xFFFFFFFF ^ a.aA );

		a.bR =  a.aR & ( 0xFFFFFFFF ^ a.D );
		a.bR = a.by ^ a.bR;
		a.aa = a.bR ^ a.aa;
		a.ao = a.aa ^ a.ao;
		a.cd = a.ao ^ a.cd;
		a.bh =  a.D & ( 0xFFFFFFFF ^ a.bh );
		a.bh = a.aR ^ a.bh;
		a.s = a.bh ^ a.s;
		a.ba =  a.D & ( 0xFFFFFFFF ^ a.ba );
		a.ba = a.by ^ a.ba;
		a.bL = a.ba ^ a.bL;
		a.bL =  a.T & ( 0xFFFFFFFF ^ a.bL );
		a.bL = a.s ^ a.bL;
		a.e = a.bL ^ a.e;
		a.B = a.D & a.B;
		a.B = a.d ^ a.B;
		a.B = a.ab | a.B;
		a.B = a.cA ^ a.B;
		a.aA = a.B ^ a.aA;
		a.w = a.aA ^ a.w;
		a.aA = a.cF | a.w;
		a.B = a.cF ^ a.w;
		a.cA = a.cF & ( 0xFFFFFFFF ^ a.w );
		a.d = a.cA | a.w;
		a.bL = a.w & ( 0xFFFFFFFF ^ a.cF );
		a.s = a.w & ( 0xFFFFFFFF ^ a.bL );
		a.ba = a.w & a.cF;
		a.at = a.a ^ a.at;
		a.bk = a.at ^ a.bk;
		a.bk =  a.bn & ( 0xFFFFFFFF ^ a.bk );
		a.bk = a.aQ ^ a.bk;
		a.aY = a.bk ^ a.aY;
		a.S = a.aY ^ a.S;
		a.aY =  a.S & ( 0xFFFFFFFF ^ a.bC );
		a.bk =  a.aY & ( 0xFFFFFFFF ^ a.bs );
		a.aY =  a.aY & ( 0xFFFFFFFF ^ a.bs );
		a.aQ = a.bC | a.S;
		a.at = a.bs | a.aQ;
		a.at = a.aQ ^ a.at;
		a.aE = a.at ^ a.aE;
		a.aE = a.K | a.aE;
		a.at =  a.aQ & ( 0xFFFFFFFF ^ a.bC );
		a.at = a.bs | a.at;
		a.aY = a.aQ ^ a.aY;
		a.aY =  a.ae & ( 0xFFFFFFFF ^ a.aY );
		a.aY =  a.bC ^ a.aY;
		a.cg = a.aY ^ a.cg;
		a.cg = a.be  | a.cg;
		a.aY =  a.bC & ( 0xFFFFFFFF ^ a.S );

		a.aV = a.aY ^ a.aV;
		a.aV = a.ae & a.aV;
		a.aE = a.aV ^ a.aE;
		a.aE =  a.aE & ( 0xFFFFFFFF ^ a.be );
		a.aV =  a.aY & ( 0xFFFFFFFF ^ a.bs );
		a.aV =  a.aV & ( 0xFFFFFFFF ^ a.ae );
		a.aV = a.K | a.aV;
		a.aY =  a.aY & ( 0xFFFFFFFF ^ a.bs );
		a.aY = a.aQ ^ a.aY;
		a.aX = a.aY ^ a.aX;
		a.aX = a.K | a.aX;
		a.aY = a.S ^ a.bC;
		a.a = a.bs | a.aY;
		a.a = a.aQ ^ a.a;
		a.by =  a.ae & ( 0xFFFFFFFF ^ a.a );
		a.bk = a.aY ^ a.bk;
		a.bk = a.ae | a.bk;
		a.bh = a.S & a.bC;
		a.au = a.bh ^ a.au;
		a.au = a.K | a.au;
		a.aR =  a.bh & ( 0xFFFFFFFF ^ a.bs );
		a.aR = a.aQ ^ a.aR;
		a.aR = a.K | a.aR;
		a.ao = a.bs | a.bh;
		a.ao = a.bh ^ a.ao;
		a.ch = a.ao ^ a.ch;
		a.ch = a.K | a.ch;
		a.ao = a.bh & a.ae;
		a.aa = a.bs | a.bh;
		a.aa = a.aY ^ a.aa;
		a.ao = a.aa ^ a.ao;
		a.aV = a.ao ^ a.aV;
		a.ao =  a.bC & ( 0xFFFFFFFF ^ a.bh );
		a.aa = a.bs | a.ao;
		a.aa =  a.ae & ( 0xFFFFFFFF ^ a.aa );
		a.bR = a.bs | a.ao;
		a.bR = a.aQ ^ a.bR;
		a.aa = a.bR ^ a.aa;
		a.aR = a.aa ^ a.aR;
		a.aR =  a.aR & ( 0xFFFFFFFF ^ a.be );
		a.at = a.ao ^ a.at;
		a.ca = a.at ^ a.ca;
		a.au = a.ca ^ a.au;
		a.cg = a.au ^ a.cg;
		a.x = a.cg ^ a.x;
		a.cg = a.bJ ^ a.x;
		a.au = a.p | a.cg;
		a.ca = a.cg & a.p;
		a.ca = a.cg ^ a.ca;
		a.ca = a.h  & ( 0xFFFFFFFF ^ a.ca );
		a.cg = a.x & ( 0xFFFFFFFF ^ a.cE );
		a.cg = a.bB ^ a.cg;
		a.aq = a.cg ^ a.aq;
		a.aq = a.h  & ( 0xFFFFFFFF ^ a.aq );
		a.ao = a.x & a.cw;
		a.ao = a.bB ^ a.ao;
		a.ao = a.p  | a.ao;
		a.aa = a.x & ( 0xFFFFFFFF ^ a.bB );
		a.aa = a.bx ^ a.aa;
		a.au = a.aa ^ a.au;

		a.au = a.h  & ( 0xFFFFFFFF ^ a.au );
		a.aa = a.x & a.aj;
		a.ao = a.aa ^ a.ao;
		a.au = a.ao ^ a.au;
		a.au = a.N & a.au;
		a.ao = a.x & ( 0xFFFFFFFF ^ a.cE );
		a.ao = a.bx ^ a.ao;
		a.cy = a.ao ^ a.cy;
		a.aq = a.cy ^ a.aq;
		a.aq = a.N & a.aq;

		a.cy = a.x & a.aj;
		a.cy = a.F ^ a.cy;
		a.bK = a.cy ^ a.bK;
		a.bK = a.h  & a.bK;

		a.cy = a.x & ( 0xFFFFFFFF ^ a.bB );
		a.cy = a.bJ ^ a.cy;
		a.bK = a.cy ^ a.bK;
		a.bK = a.N & ( 0xFFFFFFFF ^ a.bK );
		a.cw = a.x & ( 0xFFFFFFFF ^ a.cw );
		a.cw = a.cE ^ a.cw;
		a.ag = a.cw ^ a.ag;

		a.cw = a.x & a.bB;
		a.cw = a.cz ^ a.cw;
		a.cC = a.cw ^ a.cC;
		a.cC = a.h  & a.cC;
		a.aF = a.cw ^ a.aF;
		a.aD = a.aF ^ a.aD;
		a.bK = a.aD ^ a.bK;
		a.bK = a.bK ^ a.bs;
		a.aD =  a.x & a.aj;
		a.aD = a.aj ^ a.aD;
		a.aD = a.aD & a.p;
		a.aD = a.h & ( 0xFFFFFFFF ^ a.aD );
		a.aD = a.ag ^ a.aD;

		a.ag = a.x & ( 0xFFFFFFFF ^ a.bB );
		a.ag = a.bB ^ a.ag;
		a.cB = a.ag ^ a.cB;
		a.cB = a.h  & a.cB;
		a.cB = a.N & ( 0xFFFFFFFF ^ a.cB );
		a.cB = a.aD ^ a.cB;

		a.G = a.cB ^ a.G;
		a.cB = a.G & ( 0xFFFFFFFF ^ a.cd );
		a.aD = a.G & ( 0xFFFFFFFF ^ a.cd );
		a.ag =  a.G & ( 0xFFFFFFFF ^ a.cd );
		a.bB = a.cd | a.G;
		a.bB = a.G ^ a.bB;
		a.aF = a.cd  | a.G;
		a.cw = a.x & ( 0xFFFFFFFF ^ a.aj );
		a.cw = a.bJ ^ a.cw;
		a.bJ = a.cw ^ a.p;
		a.cC = a.bJ ^ a.cC;
		a.aq = a.cC ^ a.aq;
		a.Y = a.aq ^ a.Y;

		a.aq = a.e | a.Y;
		a.cC = a.Y & a.e;
		a.bJ = a.Y ^ a.e;
		a.cz = a.e & ( 0xFFFFFFFF ^ a.Y );
		a.cE = a.e & ( 0xFFFFFFFF ^ a.cz );
		a.cy = a.Y & ( 0xFFFFFFFF ^ a.e );
		a.ao = a.e  | a.cy;
		a.cw = a.p | a.cw;
		a.cw = a.cg ^ a.cw;
		a.ca = a.cw ^ a.ca;
		a.au = a.ca ^ a.au;
		a.ac = a.au ^ a.ac;
		a.at = a.ae | a.at;
		a.at = a.a ^ a.at;
		a.at =  a.at & ( 0xFFFFFFFF ^ a.K );
		a.bh = a.ae | a.bh;
		a.ch = a.bh ^ a.ch;
		a.ch = a.be  | a.ch;
		a.ch = a.aV ^ a.ch;
		a.bn = a.ch ^ a.bn;
		a.ch =  a.bn & ( 0xFFFFFFFF ^ a.bE );
		a.aV =  a.ch & ( 0xFFFFFFFF ^ a.l );
		a.aV = a.bn ^ a.aV;
		a.bh = a.cf | a.aV;
		a.bh = a.bn ^ a.bh;
		a.bh = a.P  | a.bh;
		a.ae =  a.ch & ( 0xFFFFFFFF ^ a.cf );
		a.a =  a.ch & ( 0xFFFFFFFF ^ a.cf );
		a.cc =  a.bn & ( 0xFFFFFFFF ^ a.cc );
		a.cc = a.b ^ a.cc;
		a.b = a.bz & a.cc;
		a.au = a.bn  | a.ap;
		a.au =  a.au & ( 0xFFFFFFFF ^ a.bz );
		a.au = a.cc ^ a.au;
		a.cc =  a.bE & ( 0xFFFFFFFF ^ a.bn );
		a.ca =  a.cc & ( 0xFFFFFFFF ^ a.l );
		a.cw =  a.ca & ( 0xFFFFFFFF ^ a.cf );
		a.ca = a.cf | a.ca;
		a.bA = a.bn | a.bA;
		a.bA = a.am ^ a.bA;
		a.b = a.bA ^ a.b;
		a.bA = a.bE | a.bn;
		a.cg = a.l | a.bA;
		a.bx = a.cf | a.bA;
		a.bx = a.bA ^ a.bx;
		a.aa =  a.bA & ( 0xFFFFFFFF ^ a.l );
		a.aa = a.bE ^ a.aa;
		a.a = a.aa ^ a.a;
		a.a = a.P  | a.a;
		a.aa =  a.bA & ( 0xFFFFFFFF ^ a.l );
		a.bR =  a.bA & ( 0xFFFFFFFF ^ a.l );
		a.aQ =  a.bA & ( 0xFFFFFFFF ^ a.bn );
		a.ck = a.l | a.aQ;
		a.ck = a.ch ^ a.ck;
		a.r =  a.bA & ( 0xFFFFFFFF ^ a.l );
		a.r = a.cf | a.r;
		a.cm = a.bn & a.cm;
		a.cm =  a.bz & ( 0xFFFFFFFF ^ a.cm );
		a.af = a.bE & a.bn;
		a.cD =  a.af & ( 0xFFFFFFFF ^ a.l );
		a.cD = a.bn ^ a.cD;
		a.W = a.cf | a.cD;
		a.cD = a.cD & a.cf;
		a.cD = a.bn ^ a.cD;
		a.cD = a.P  | a.cD;
		a.aS =  a.bn & ( 0xFFFFFFFF ^ a.af );
		a.bH = a.l | a.aS;
		a.bH = a.bA ^ a.bH;
		a.ca = a.bH ^ a.ca;
		a.bh = a.ca ^ a.bh;
		a.bR = a.aS ^ a.bR;
		a.av = a.bR ^ a.av;
		a.av =  a.av & ( 0xFFFFFFFF ^ a.P );
		a.av = a.bx ^ a.av;
		a.av =  a.bi & ( 0xFFFFFFFF ^ a.av );
		a.cw = a.af ^ a.cw;
		a.bx =  a.af & ( 0xFFFFFFFF ^ a.l );
		a.bx = a.cc ^ a.bx;
		a.cc = a.l | a.bn;
		a.cc = a.bA ^ a.cc;
		a.cc =  a.cf & ( 0xFFFFFFFF ^ a.cc );
		a.cc = a.bn ^ a.cc;
		a.cc =  a.cc & ( 0xFFFFFFFF ^ a.P );
		a.g =  a.g & ( 0xFFFFFFFF ^ a.bn );
		a.aw = a.bn & a.aw;
		a.aw = a.aU ^ a.aw;
		a.aw =  a.bz & a.aw;
		a.aw = a.cu ^ a.aw;
		a.aw = a.cf | a.aw;
		a.aw = a.b ^ a.aw;
		a.Q = a.aw ^ a.Q;
		a.aw = a.Q & ( 0xFFFFFFFF ^ a.cE );
		a.aw = a.Y ^ a.aw;
		a.aw = a.bu | a.aw;
		a.b = a.Q & ( 0xFFFFFFFF ^ a.cy );
		a.cu = a.bE ^ a.bn;
		a.aU =  a.cu & ( 0xFFFFFFFF ^ a.l );
		a.aU = a.af ^ a.aU;
		a.W = a.aU ^ a.W;
		a.cD = a.W ^ a.cD;
		a.cg = a.cu ^ a.cg;
		a.r = a.cg ^ a.r;
		a.a = a.r ^ a.a;
		a.av = a.a ^ a.av;
		a.o = a.av ^ a.o;
		a.av = a.o & a.cF;

		a.av = a.cF ^ a.av;
		a.a = a.aA ^ a.o;
		a.r = a.o & a.cF;
		a.r = a.w ^ a.r;
		a.cg = a.o & a.bL;
		a.W =  a.o & ( 0xFFFFFFFF ^ a.cF );
		a.W = a.cF ^ a.W;
		a.aU = a.o & a.w;
		a.aU = a.bL ^ a.aU;
		a.af = a.o & a.cA;
		a.af = a.d ^ a.af;
		a.d = a.o & a.d;
		a.d = a.ba ^ a.d;
		a.bA =  a.o & ( 0xFFFFFFFF ^ a.B );
		a.bA = a.bL ^ a.bA;
		a.bR =  a.o & ( 0xFFFFFFFF ^ a.cF );
		a.bR = a.w ^ a.bR;
		a.aS =  a.o & ( 0xFFFFFFFF ^ a.cF );
		a.aS = a.cA ^ a.aS;
		a.ca = a.o & a.B;
		a.ca = a.B ^ a.ca;
		a.bH =  a.o & ( 0xFFFFFFFF ^ a.aA );
		a.bH = a.ba ^ a.bH;
		a.ba = a.o & a.cF;
		a.ba = a.cA ^ a.ba;
		a.cA = a.cu & ( 0xFFFFFFFF ^ a.l );
		a.cA = a.ch ^ a.cA;
		a.ae = a.cA ^ a.ae;
		a.ae =  a.ae & ( 0xFFFFFFFF ^ a.P );
		a.ae =  a.bi & ( 0xFFFFFFFF ^ a.ae );
		a.cA = a.cf | a.cu;
		a.cA = a.aV ^ a.cA;
		a.cA =  a.cA & ( 0xFFFFFFFF ^ a.P );
		a.cA = a.cw ^ a.cA;
		a.cA = a.bi & a.cA;
		a.cA = a.bh ^ a.cA;
		a.bb = a.cA ^ a.bb;
		a.aa = a.cu ^ a.aa;
		a.aa = a.cf | a.aa;
		a.aa = a.ck ^ a.aa;
		a.cc = a.aa ^ a.cc;
		a.ae = a.cc ^ a.ae;
		a.K = a.ae ^ a.K;

		a.cq =  a.cq & ( 0xFFFFFFFF ^ a.bn );
		a.aP = a.bn & a.aP;
		a.aP = a.bz & a.aP;
		a.bp =  a.bn & ( 0xFFFFFFFF ^ a.bp );
		a.bp = a.cv ^ a.bp;
		a.bp = a.bz & a.bp;
		a.bp = a.g ^ a.bp;
		a.bp = a.cf | a.bp;

		a.cr = a.bn & a.cr;
		a.cr = a.aT ^ a.cr;
		a.cr = a.bz & a.cr;
		a.cr = a.cq ^ a.cr;
		a.cr = a.cf | a.cr;
		a.cr = a.au ^ a.cr;
		// Second update of M. The earlier M value has already been consumed by every reader above.
		a.M = a.cr ^ a.M;
		a.cr = a.cf | a.bn;
		a.cr = a.bx ^ a.cr;
		a.cr = a.P  | a.cr;

		a.cs =  a.bn & ( 0xFFFFFFFF ^ a.cs );
		a.cs = a.ai ^ a.cs;
		a.ai = a.l | a.bn;
		a.ai = a.cf | a.ai;
		a.ai = a.aQ ^ a.ai;
		a.cr = a.ai ^ a.cr;
		a.cr =  a.bi & ( 0xFFFFFFFF ^ a.cr );
		a.cr = a.cD ^ a.cr;
		a.ay = a.cr ^ a.ay;

		a.cr = a.G | a.ay;
		a.cD = a.cd  | a.cr;
		a.cr = a.cd  | a.cr;
		a.cr = a.ay ^ a.cr;
		a.ai = a.ay ^ a.G;
		a.aQ = a.cd  | a.ai;
		a.bx =  a.ai & ( 0xFFFFFFFF ^ a.cd );
		a.au = a.ai ^ a.cd;

		a.cq =  a.G & ( 0xFFFFFFFF ^ a.ay );
		a.aT =  a.G & ( 0xFFFFFFFF ^ a.cq );
		a.aT = a.cd  | a.aT;
		a.aT = a.cq ^ a.aT;
		a.cB = a.cq ^ a.cB;
		a.bx = a.cq ^ a.bx;

		a.g = a.ay & a.G;
		a.g = a.g ^ a.cd;
		a.cv =  a.ay & ( 0xFFFFFFFF ^ a.G );
		a.ae = a.G | a.cv;
		a.aQ = a.ae ^ a.aQ;
		a.ae =  a.ae & ( 0xFFFFFFFF ^ a.cd );
		a.ae = a.ay ^ a.ae;
		a.cc = a.cd  | a.cv;
		a.cc = a.ai ^ a.cc;
		a.ai = a.cv & ( 0xFFFFFFFF ^ a.cd );
		a.ag = a.cv ^ a.ag;
		a.cp =  a.bn & ( 0xFFFFFFFF ^ a.cp );
		a.cp = a.bY ^ a.cp;
		a.cp =  a.bz & ( 0xFFFFFFFF ^ a.cp );
		a.cp = a.cs ^ a.cp;
		a.bp = a.cp ^ a.bp;
		a.y = a.bp ^ a.y;

		a.cr =  a.cr & ( 0xFFFFFFFF ^ a.y );
		a.cr = a.au ^ a.cr;
		a.bp = a.bB & a.y;
		a.bp = a.aF ^ a.bp;
		a.bp =  a.aI & ( 0xFFFFFFFF ^ a.bp );
		a.ae = a.y  | a.ae;
		a.aD =  a.y & ( 0xFFFFFFFF ^ a.aD );
		a.aD = a.aQ ^ a.aD;
		a.bB = a.bB & a.y;
		a.bB = a.cD ^ a.bB;
		a.bp = a.bB ^ a.bp;
		a.bB =  a.cq & ( 0xFFFFFFFF ^ a.y );
		a.bB = a.cq ^ a.bB;
		a.bB =  a.aI & ( 0xFFFFFFFF ^ a.bB );
		a.bB = a.aD ^ a.bB;

		a.cc =  a.y & ( 0xFFFFFFFF ^ a.cc );
		a.cc = a.au ^ a.cc;
		a.aF =  a.y & ( 0xFFFFFFFF ^ a.aF );
		a.aF = a.bx ^ a.aF;
		a.aF =  a.aI & ( 0xFFFFFFFF ^ a.aF );
		a.aF = a.ae ^ a.aF;
		a.cq =  a.y & ( 0xFFFFFFFF ^ a.cq );
		a.cq = a.ay ^ a.cq;

		a.cq =  a.aI & ( 0xFFFFFFFF ^ a.cq );
		a.cq = a.cr ^ a.cq;
		a.aT = a.aT ^ a.y;
		a.cr =  a.y & ( 0xFFFFFFFF ^ a.g );
		a.cr = a.ay ^ a.cr;
		a.cr = a.cr & a.aI;
		a.cr = a.aT ^ a.cr;
		a.g = a.y | a.g;
		a.g = a.au ^ a.g;
		a.g =  a.aI & ( 0xFFFFFFFF ^ a.g );
		a.au = a.G | a.y;
		a.ag = a.ag & a.y;
		a.ag = a.cB ^ a.ag;
		a.ag =  a.aI & ( 0xFFFFFFFF ^ a.ag );
		a.ag = a.cc ^ a.ag;
		a.cc =  a.y & ( 0xFFFFFFFF ^ a.G );
		a.ai = a.ai & a.y;
		a.ai = a.G ^ a.ai;

		a.g = a.ai ^ a.g;
		a.ai =  a.y & ( 0xFFFFFFFF ^ a.G );
		a.ct = a.bn & a.ct;
		a.ct = a.bG ^ a.ct;
		a.aP = a.ct ^ a.aP;
		a.aP =  a.aP & ( 0xFFFFFFFF ^ a.cf );
		a.am =  a.bn & ( 0xFFFFFFFF ^ a.am );
		a.am = a.cl ^ a.am;
		a.cm = a.am ^ a.cm;
		a.aP = a.cm ^ a.aP;
		a.aP = a.aP ^ a.S;

		a.bs =  a.S & ( 0xFFFFFFFF ^ a.bs );
		a.bs = a.aY ^ a.bs;
		a.bk = a.bs ^ a.bk;
		a.at = a.bk ^ a.at;
		a.aR = a.at ^ a.aR;
		a.bl = a.aR ^ a.bl;
		a.aR = a.j & ( 0xFFFFFFFF ^ a.bl );
		a.at = a.bE & a.aR;

		a.bk = a.bl & a.j;
		a.aY = a.bE & a.bk;
		a.aY = a.aR ^ a.aY;
		a.aY = a.al | a.aY;
		a.aR = a.j | a.bl;
		a.aR =  a.bE & ( 0xFFFFFFFF ^ a.aR );
		a.aR =  a.aR & a.al;
		a.aR = a.aW ^ a.aR;
		a.aW = a.bl & ( 0xFFFFFFFF ^ a.j );
		a.S = a.bE & a.aW;
		a.S = a.aW ^ a.S;
		a.S = a.S & a.al;
		a.at = a.aW ^ a.at;
		a.cm = a.al | a.at;
		a.at = a.at & a.al;

		a.aW = a.j | a.aW;
		a.am = a.bE & a.aW;
		a.am = a.bk ^ a.am;
		a.at = a.am ^ a.at;
		a.aW = a.aW ^ a.bE;
		a.aW = a.al & a.aW;
		a.aW = a.bM ^ a.aW;
		a.aW =  a.aL & ( 0xFFFFFFFF ^ a.aW );
		a.bM = a.bl & ( 0xFFFFFFFF ^ a.al );
		a.bM = a.bS ^ a.bM;
		a.bM =  a.aL & ( 0xFFFFFFFF ^ a.bM );
		a.bM = a.at ^ a.bM;
		a.bM =  a.bM & ( 0xFFFFFFFF ^ a.bi );

		a.at = a.bl ^ a.j;
		a.bO = a.at ^ a.bO;
		a.bO = a.aL & a.bO;
		a.bO = a.aR ^ a.bO;
		a.aR =  a.bE & ( 0xFFFFFFFF ^ a.at );
		a.aR = a.j ^ a.aR;
		a.bS = a.al | a.aR;
		a.aR = a.al | a.aR;
		a.am =  a.bE & ( 0xFFFFFFFF ^ a.at );
		a.am = a.bl ^ a.am;
		a.aR = a.am ^ a.aR;
		a.aR =  a.aL & ( 0xFFFFFFFF ^ a.aR );
		a.aR = a.cm ^ a.aR;
		a.aR =  a.aR & ( 0xFFFFFFFF ^ a.bi );

		a.cm =  a.bE & ( 0xFFFFFFFF ^ a.at );
		a.cm = a.al | a.cm;
		a.bk =  a.bE & ( 0xFFFFFFFF ^ a.bl );
		a.bk = a.at ^ a.bk;
		a.bk = a.bk ^ a.al;
		a.bI = a.bl ^ a.bI;
		a.aY = a.bI ^ a.aY;
		a.t = a.aY ^ a.t;
		a.aR = a.t ^ a.aR;
		a.E = a.aR ^ a.E;
		a.r =  a.r & ( 0xFFFFFFFF ^ a.E );
		a.aR = a.aL & a.bI;
		a.aR = a.bk ^ a.aR;
		a.bM = a.aR ^ a.bM;
		a.O = a.bM ^ a.O;

		a.bM = a.O ^ a.y;
		a.aR = a.G | a.O;
		a.aR = a.bM ^ a.aR;
		a.bk = a.O & ( 0xFFFFFFFF ^ a.y );
		a.t =  a.bk & ( 0xFFFFFFFF ^ a.G );
		a.aY =  a.bk & ( 0xFFFFFFFF ^ a.G );
		a.cl = a.y | a.bk;
		a.ct =  a.cl & ( 0xFFFFFFFF ^ a.G );
		a.bG =  a.cl & ( 0xFFFFFFFF ^ a.G );
		a.bG = a.y ^ a.bG;
		a.ai = a.bk ^ a.ai;
		a.cB =  a.bk & ( 0xFFFFFFFF ^ a.G );
		a.cB = a.y ^ a.cB;
		a.aT = a.O | a.y;
		a.au = a.aT ^ a.au;
		a.aT =  a.O & ( 0xFFFFFFFF ^ a.G );
		a.ae =  a.y & ( 0xFFFFFFFF ^ a.O );
		a.aY = a.ae ^ a.aY;

		a.bx =  a.y & ( 0xFFFFFFFF ^ a.ae );
		a.ct = a.bx ^ a.ct;
		a.aD = a.G | a.bx;
		a.aD = a.ae ^ a.aD;
		a.cD =  a.ae & ( 0xFFFFFFFF ^ a.G );
		a.cD = a.cl ^ a.cD;
		a.cl = a.ae ^ a.G;

		a.aQ =  a.O & ( 0xFFFFFFFF ^ a.G );
		a.aQ = a.O ^ a.aQ;
		a.cp = a.O & a.y;
		a.cp =  a.cp & ( 0xFFFFFFFF ^ a.G );
		a.cp = a.bx ^ a.cp;
		a.bS = a.bI ^ a.bS;
		a.bS = a.aL & a.bS;
		a.cm = a.bI ^ a.cm;
		a.bS = a.cm ^ a.bS;
		a.bS = a.bi  | a.bS;
		a.bS = a.bO ^ a.bS;
		a.m = a.bS ^ a.m;

		a.bS = a.bE & a.bl;
		a.bS = a.at ^ a.bS;
		a.at = a.al & a.bS;
		a.at = a.bI ^ a.at;
		a.aW = a.at ^ a.aW;
		a.bS = a.al & ( 0xFFFFFFFF ^ a.bS );
		a.bS = a.am ^ a.bS;
		a.bS =  a.aL & a.bS;
		a.bS = a.S ^ a.bS;
		a.bS = a.bi | a.bS;
		a.bS = a.aW ^ a.bS;
		a.A = a.bS ^ a.A;

		a.bS = a.A & a.e;
		a.bS = a.e ^ a.bS;
		a.bS =  a.Q & ( 0xFFFFFFFF ^ a.bS );
		a.aW = a.A & a.cy;
		a.aW = a.e ^ a.aW;
		a.S =  a.Q & ( 0xFFFFFFFF ^ a.aW );
		a.aW =  a.Q & ( 0xFFFFFFFF ^ a.aW );
		a.am = a.e ^ a.A;
		a.am =  a.Q & ( 0xFFFFFFFF ^ a.am );
		a.at = a.A & a.bJ;
		a.at = a.bJ ^ a.at;
		a.bI =  a.Q & ( 0xFFFFFFFF ^ a.A );
		a.bO = a.A & a.e;
		a.bO = a.cE ^ a.bO;
		a.bO =  a.Q & ( 0xFFFFFFFF ^ a.bO );

		a.cm = a.A & ( 0xFFFFFFFF ^ a.cy );
		a.cm = a.cz ^ a.cm;
		a.bI = a.cm ^ a.bI;
		a.bS = a.cm ^ a.bS;
		a.bS =  a.bS & ( 0xFFFFFFFF ^ a.bu );
		a.cm = a.A & ( 0xFFFFFFFF ^ a.e );
		a.cm = a.cz ^ a.cm;
		a.cm =  a.Q & a.cm;
		a.bx = a.A & a.cz;
		a.bx = a.cz ^ a.bx;
		a.cs =  a.A & ( 0xFFFFFFFF ^ a.cz );
		a.cs = a.Y ^ a.cs;
		a.am = a.cs ^ a.am;
		a.am =  a.am & ( 0xFFFFFFFF ^ a.bu );
		a.aq =  a.A & ( 0xFFFFFFFF ^ a.aq );
		a.aq =  a.aq & ( 0xFFFFFFFF ^ a.Q );
		a.aq = a.bu | a.aq;
		a.aq = a.bI ^ a.aq;
		a.bI = a.A & a.Y;
		a.bI = a.cE ^ a.bI;
		a.bI =  a.Q & ( 0xFFFFFFFF ^ a.bI );
		a.cs = a.A & a.e;
		a.cs =  a.Q & ( 0xFFFFFFFF ^ a.cs );
		a.cs = a.at ^ a.cs;

		a.cs =  a.cs & ( 0xFFFFFFFF ^ a.bu );
		a.cv =  a.A & ( 0xFFFFFFFF ^ a.cz );
		a.cv = a.e ^ a.cv;
		a.b = a.cv ^ a.b;
		// aw ends the pass; the bits it and every other written field hold now form the state that
		// the next call on this ag will read.
		a.aw = a.b ^ a.aw;
	}
}
