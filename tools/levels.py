#!/usr/bin/env python3
"""Writes the five 240x320 level files in the format that unnamed.Layer.load reads (see its
comment). Run from the project root: python3 tools/levels.py"""
import os
import struct

VERSION = 2048  # strings after records, shape resolutions, event list flag and extra reference


def i32(v):
    return struct.pack('>i', int(v))


def u8(v):
    return struct.pack('>B', v)


def utf(text=''):
    data = text.encode('utf-8')
    return struct.pack('>H', len(data)) + data


def pair(x, y):
    """A point in pixels, written in 12-bit fixed point."""
    return i32(round(x * 4096)) + i32(round(y * 4096))


def polygon(points, resolution=2):
    """Points in pixels around the centre, listed so that the area comes out positive."""
    return u8(len(points)) + b''.join(pair(x, y) for x, y in points) + i32(0) + i32(1024) + i32(resolution) + utf()


def box(w, h, resolution=2):
    return u8(0) + polygon([(-w / 2, -h / 2), (-w / 2, h / 2), (w / 2, h / 2), (w / 2, -h / 2)], resolution)


def circle(r, resolution=2):
    """One vertex: its distance from the centre is the radius."""
    return u8(0) + polygon([(r, 0)], resolution)


def compound(*shapes):
    return u8(1) + u8(len(shapes)) + b''.join(u8(s) for s in shapes) + utf()


def entity(shape, x, y, active, name=''):
    return u8(shape) + pair(x, y) + i32(0) + u8(1 if active else 0) + u8(0) + utf(name)


def landscape(*segments):
    """Segments ((x0, y0), (x1, y1), flag): flag 1 solid below a segment drawn left to right."""
    data = struct.pack('>H', len(segments))
    for a, b, flag in segments:
        data += pair(*a) + pair(*b) + u8(flag)
    return data + polygon([])


def spring(a, b, length, stiffness):
    """Anchored at both entities' centres; stiffness 0 holds the length rigidly."""
    return u8(a) + pair(0, 0) + u8(b) + pair(0, 0) + i32(round(length * 4096)) + i32(stiffness) + utf()


def motor(target, x, y, max_speed):
    """Holds its target at (x, y) pixels, moving it at most max_speed pixels (flag 4: fixed)."""
    return u8(target) + pair(x, y) + i32(round(max_speed * 4096)) + u8(4) + utf()


def event(kind, body=255, shape=255, extra=255, record=b''):
    return u8(kind) + u8(0) + u8(body) + u8(shape) + u8(extra) + i32(0) * 4 + record + utf()


def level(shapes, entities, ground=(), springs=(), motors=(), events=()):
    data = i32(VERSION) + u8(len(shapes)) + b''.join(shapes)
    data += u8(len(entities)) + b''.join(entities)
    data += landscape(*ground)
    for group in (springs, motors, events):
        data += u8(len(group)) + b''.join(group)
    return data


# Each level: the ball waits on a slope against a stopper; tapping the stopper lets it roll over a
# bridge piece to the star. Tapping the bridge first drops it through the gap (level 2 swings it
# on a rigid spring instead). Shape order gives the tags the painters draw by.
LEVELS = {
    # 0 round, 1 small square, 2 slab; the star at the right edge, at the small square's height
    'level1.phy': level(
        [circle(25), box(20, 20), box(100, 100)],
        [entity(0, 60, 117, True, 'ball'), entity(1, 95, 140, False, 'stopper'), entity(2, 120, 200, False, 'bridge')],
        ground=[((0, 115), (70, 150), 1), ((170, 150), (240, 165), 1)]),
    # 0 circle, 1 small square, 2 round; the ball hangs from the circle at 45 degrees
    'Level2.phy': level(
        [circle(20), box(20, 20), circle(25)],
        [entity(0, 107, 80, False, 'anchor'), entity(2, 50.4, 136.6, True, 'ball'), entity(1, 72.9, 168.3, False, 'stopper')],
        springs=[spring(0, 1, 80, 0)]),
    # 0 small square, 1 circle, 2 round, 3 rect3; a square hangs from the bridge on a soft spring
    'level3.phy': level(
        [box(20, 20), circle(20), circle(25), box(50, 50)],
        [entity(2, 110, 137, True, 'ball'), entity(1, 153, 150, False, 'stopper'), entity(3, 145, 195, False, 'bridge'),
         entity(0, 145, 262, True, 'weight')],
        ground=[((0, 110), (120, 170), 1), ((170, 170), (240, 200), 1)],
        springs=[spring(2, 3, 60, 40)]),
    # 0 big block, 1 small square, 2 round, 3 big square, 4 circle held by a motor
    'level4.phy': level(
        [box(150, 150), box(20, 20), circle(25), box(38, 38), circle(20)],
        [entity(2, 25, 117, True, 'ball'), entity(3, 69, 131, False, 'stopper'), entity(0, 110, 225, False, 'bridge'),
         entity(1, 160, 140, True, 'square'), entity(4, 200, 80, False, 'circle')],
        ground=[((0, 132.5), (35, 150), 1)],
        motors=[motor(4, 200, 80, 1)]),
    # 0 rect5, 1 rect3, 2 circle5, 3 round (a compound of circle5); an event names the circle
    'level5.phy': level(
        [box(60, 60), box(50, 50), circle(25), compound(2)],
        [entity(3, 50, 147, True, 'ball'), entity(1, 100, 155, False, 'stopper'), entity(0, 90, 210, False, 'bridge'),
         entity(2, 190, 80, False, 'circle')],
        ground=[((0, 150), (60, 180), 1), ((120, 180), (240, 285), 1)],
        events=[event(5, body=3, shape=2, extra=255, record=entity(2, 190, 80, False, 'marker'))]),
}

if __name__ == '__main__':
    folder = os.path.join('src', 'main', 'resources', 'PhysicsResources')
    os.makedirs(folder, exist_ok=True)
    for name, data in LEVELS.items():
        with open(os.path.join(folder, name), 'wb') as out:
            out.write(data)
