<'
struct s {
    x: int
    y: int;
};
'>
