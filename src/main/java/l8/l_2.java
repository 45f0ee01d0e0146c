package l8;

/** The base class of m_2. */
public class l_2 {
}
